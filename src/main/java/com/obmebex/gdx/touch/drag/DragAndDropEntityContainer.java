/*
 * Wraps an entity so it can be dragged and dropped. It keeps a rest ("normal") position and a drag
 * position, and a status stored in the entity's depth value chooses between them. A press while
 * IDLE enters DRAGGING, raises z-order, starts the drag position at the rest position and swaps in
 * the drag attachment; onDrag then moves the drag position and onDragEnd reports the release. The
 * caller finishes with settleTo, which tweens to a target and calls onMatched, or with revert,
 * which tweens back and calls failDrag to return to IDLE. Each update, draw and attachment change
 * first copies the container's transform onto the wrapped entity, which also answers bounds and
 * hit tests.
 */
package com.obmebex.gdx.touch.drag;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.FrameAnimationDrawable;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineDrawable;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import app.input.touch.TouchActionListener;
import app.input.touch.TouchListener;
import app.touch.action.ProximityAction;
import app.tween.accessor.Vector2Accessor;
import app.input.touch.GameTouch;

/**
 *
 * @param <T> 所含实体，通常是SpriteEntity或FrameAnimationEntity
 */
@Deprecated
public abstract class DragAndDropEntityContainer<T extends Entity> extends Entity implements DragSource, TouchActionListener {

    /**
     * Added to the z-order when a drag starts and subtracted again in failDrag and onMatched.
     */
    public final static int Z_ORDER_DRAG_EXTRA = 1000;

    /**
     * Compared with the length of the total drag delta: (6, 8) has length 10, which is not below
     * 10, so it does not count as a click.
     */
    public static final float MAX_CLICK_DISTANCE = 10;

    /**
     * Status values go through setDepth and getDepth; DRAGGING, SETTLING and REVERTING make
     * position reads and writes use the drag position, while IDLE and MATCHED use the normal one.
     */
    public final static int STATUS_IDLE = 0;

    public final static int STATUS_DRAGGING = 1;

    public final static int STATUS_SETTLING = 2;

    public final static int STATUS_REVERTING = 3;

    public final static int STATUS_MATCHED = 4;

    protected T mEntity;

    /**
     * Filled by createAttachment; while it is null, neither attachment swap happens.
     */
    protected Object mNormalAttachment; // 未拖曳时的附件

    /**
     * Stays null until setDragAttachment is called, and while it is null no swap happens.
     */
    protected Object mDragAttachment; // 拖曳时的附件

    /**
     * Rest position; onMatched overwrites it with where the item landed.
     */
    protected Vector2 mNormalPosition;

    /**
     * Replaced by a fresh copy on each press, so a vector obtained earlier from getDragPosition
     * stops tracking the item after the next press.
     */
    protected Vector2 mDragPosition;

    protected Vector2 mDestinationPosition;

    protected Entity mDestinationEntity;

    protected DragAndDropListener mOnDragAndDropListener;

    protected String[] mEventArguments;

    /**
     * Half the width difference between the last applied attachment and the container before the
     * swap, subtracted from the drag coordinates in onDrag; a 120-wide region on an 80-wide
     * container gives 20.
     */
    protected float regionChangeOffsetX;

    protected float regionChangeOffsetY;

    /**
     * Both positions and the destination start as separate copies of the entity's position, so
     * moving one never moves another or the entity's own vector.
     */
    public DragAndDropEntityContainer(T entity) {
        mEntity = entity;

        mNormalAttachment = this.createAttachment(entity);
        mDragAttachment = null;

        this.mNormalPosition = mEntity.getPosition().cpy();
        this.mDragPosition = mEntity.getPosition().cpy();

        this.setDestinationPosition(entity.getPosition().cpy());

        // Copying size, transform and margins makes the container report the same geometry as the
        // entity before the first sync.
        this.setWidth(entity.getWidth());
        this.setHeight(entity.getHeight());
        this.setRotation(entity.getRotation());
        this.setScale(entity.getScale());
        this.setAlpha(entity.getAlpha());
        this.setOrigin(entity.getPivot());
        this.setMarginLeft(entity.getMarginLeft());
        this.setMarginRight(entity.getMarginRight());
        this.setMarginTop(entity.getMarginTop());
        this.setMarginBottom(entity.getMarginBottom());
    }

    /**
     * Pushes the container's state onto the wrapped entity. It is called from update, draw and
     * applyAttachment, so the entity is drawn and hit-tested where the container says it is.
     */
    private void syncToEntity() {
        if ((this.getDepth() == STATUS_DRAGGING) || (this.getDepth() == STATUS_REVERTING) || (this.getDepth() == STATUS_SETTLING)) {
            mEntity.setPosition(this.getDragX(), this.getDragY());
        } else {
            mEntity.setPosition(this.getNormalX(), this.getNormalY());
        }

        mEntity.setRotation(this.getRotation());
        mEntity.setScale(this.getScale());
        mEntity.setAlpha(this.getAlpha());
        mEntity.setOrigin(this.getPivot().x, this.getPivot().y);

        // On a size mismatch, a SpriteEntity with adjustBound keeps its own size and the container
        // adopts it; any other entity is resized to the container.
        if (this.getWidth() != mEntity.getWidth() || this.getHeight() != mEntity.getHeight()) {
            if (mEntity instanceof SpriteEntity && ((SpriteEntity) mEntity).isAdjustBound()) {
                this.setWidth(mEntity.getWidth());
                this.setHeight(mEntity.getHeight());
            } else {
                mEntity.setWidth(this.getWidth());
                mEntity.setHeight(this.getHeight());
            }
        }
    }

    /**
     * 调整当前节点的x坐标
     */
    public void setNormalX(float x) {
        mNormalPosition.x = x;
    }

    /**
     * 获得拖拽节点在x上的中点
     *
     * @return
     */
    public float getDragCenterX() {
        // Uses the container width: a drag x of 40 and a width of 100 give 90.
        return mDragPosition.x + this.getWidth() / 2;
    }

    /**
     * 调整当前节点的y坐标
     *
     * @param y
     */
    public void setNormalY(float y) {
        mNormalPosition.y = y;
    }

    /**
     * 获得拖拽节点在y上的中点
     *
     * @return
     */
    public float getDragCenterY() {
        return mDragPosition.y + this.getHeight() / 2;
    }

    /**
     * 获取拖拽坐标
     *
     * @return
     */
    public Vector2 getDragPosition() {
        // Returns the live vector, not a copy; while a drag status is active, changing it moves
        // the item.
        return mDragPosition;
    }

    /**
     * 获取拖拽x坐标
     *
     * @return
     */
    public float getDragX() {
        return mDragPosition.x;
    }

    /**
     * 获取拖拽y坐标
     *
     * @return
     */
    public float getDragY() {
        return mDragPosition.y;
    }

    public T getEntity() {
        return mEntity;
    }

    /**
     * 获得用户回调的参数.
     *
     * @return
     */
    public String[] getEventArguments() {
        return mEventArguments;
    }

    /**
     * 获取未拖曳时的附件
     *
     * @return
     */
    public Object getNormalAttachment() {
        return mNormalAttachment;
    }

    /**
     * 获得非拖拽节点在x上的中点
     *
     * @return
     */
    public float getNormalCenterX() {
        return mNormalPosition.x + this.getWidth() / 2;
    }

    /**
     * 获得非拖曳节点在y上的中点
     *
     * @return
     */
    public float getNormalCenterY() {
        return mNormalPosition.y + this.getHeight() / 2;
    }

    /**
     * 获取非拖曳时的坐标
     *
     * @return
     */
    public Vector2 getNormalPosition() {
        return mNormalPosition;
    }

    /**
     * 获取非拖曳时的x坐标
     *
     * @return
     */
    public float getNormalX() {
        return mNormalPosition.x;
    }

    /**
     * 获取非拖曳时的Y坐标
     *
     * @return
     */
    public float getNormalY() {
        return mNormalPosition.y;
    }

    /**
     * 获取拖拽监听器
     *
     * @return
     */
    public DragAndDropListener getOnDragAndDropListener() {
        return mOnDragAndDropListener;
    }

    /**
     * drag failed.
     */
    public void failDrag() {
        // Notifies "fail" with the event arguments, restores the normal attachment and puts the
        // drag position back on the rest position.
        this.getScene().notifyListeners("fail", this.getEventArguments());

        this.applyNormalAttachment();
        mDragPosition.set(this.getNormalPosition());
        // Status and z-order are reset only from a drag status, so a repeat call leaves them
        // alone; z is lowered only while it is still at least 1000, so 1003 becomes 3.
        if (this.getDepth() != STATUS_IDLE && this.getDepth() != STATUS_MATCHED) {
            if (this.getZOrder() >= Z_ORDER_DRAG_EXTRA) {
                this.setZOrder(this.getZOrder() - Z_ORDER_DRAG_EXTRA);
            }
            this.setDepth(STATUS_IDLE);
        }
    }

    /**
     * 换上拖曳时的附件
     */
    protected void applyDragAttachment() {
        // Swapping needs both attachments, since the normal one is what restores the look
        // afterwards.
        if (mNormalAttachment != null) {
            if (mDragAttachment != null) {
                this.applyAttachment(mDragAttachment);
            }
        }
    }

    /**
     * 恢复未拖曳时的附件
     */
    protected void applyNormalAttachment() {
        if (mNormalAttachment != null && mDragAttachment != null) {
            this.applyAttachment(mNormalAttachment);
        }
    }

    @Override
    public void onDrag(float tx, float ty, float x, float y, float dx, float dy) {
        // Only DRAGGING moves the item: x 100, dx 30 and an offset of 20 give 110. The listener is
        // called in any status.
        if (this.getDepth() == STATUS_DRAGGING) {
            float newdx = x + dx - regionChangeOffsetX;
            float newdy = y + dy - regionChangeOffsetY;
            this.setDragX(newdx);
            this.setDragY(newdy);
        }

        if (this.mOnDragAndDropListener != null) {
            this.mOnDragAndDropListener.onDrag(this, tx, ty, x, y, dx, dy);
        }
    }

    @Override
    public void onDragEnd(float tx, float ty, float x, float y, float dx, float dy) {
        // A total drag (dx, dy) shorter than MAX_CLICK_DISTANCE counts as a click.
        if ((Vector2.len(dx, dy) < MAX_CLICK_DISTANCE)) {
            // A short drag runs each ProximityAction among the wrapped entity's listeners on that
            // entity; the release listener is called either way.
            for (TouchListener listener : this.getEntity().getListeners()) {
                if (listener instanceof ProximityAction) {
                    ((ProximityAction) listener).act(this.getEntity());
                }
            }
        }

        if (this.mOnDragAndDropListener != null) {
            this.mOnDragAndDropListener.onRelease(this, tx, ty, x, y, dx, dy);
        }
    }

    @Override
    public void onTouchAction(int action, float x, float y) {
        // Only a press starts a drag, and only from IDLE, so a second touch during a
        // drag, settle or revert is ignored.
        if ((action == GameTouch.ACTION_DOWN) && (this.getDepth() == STATUS_IDLE)) {
            // Unlike the other notifications, this one passes an empty argument array rather than
            // the event arguments.
            this.getScene().notifyListeners("touch_down", new String[0]);
            this.setDepth(STATUS_DRAGGING);
            this.setZOrder(this.getZOrder() + Z_ORDER_DRAG_EXTRA);
            // The new drag position starts on the rest position, so the item does not jump when
            // the press begins.
            mDragPosition = mNormalPosition.cpy();

            this.applyDragAttachment();
        }
    }

    public boolean isDragEnabled() {
        return true;
    }

    /**
     * 匹配成功
     */
    public void onMatched() {
        // Notifies "match", enters MATCHED and makes the landed drag position the new rest
        // position, so later reads report where the item settled; it then lowers z-order by 1000.
        this.getScene().notifyListeners("match", this.getEventArguments());

        this.setDepth(STATUS_MATCHED);
        this.setNormalPosition(this.getDragPosition());
        this.setZOrder(this.getZOrder() - Z_ORDER_DRAG_EXTRA);
    }

    /***
     * 拖拽结束
     */
    public void revert(float duration) {
        // Same as revertAnimated with no completion callback.
        this.revertAnimated(duration, null);
    }

    /**
     * 将拖拽的节点放到指定的位置
     *
     * @param entity
     */
    public void settleAt(Vector2 entity) {
        // Even with duration 0, the move and onMatched happen when the scene's tween manager runs
        // the tween, not during this call.
        settleTo(entity, 0, null);
    }

    @Override
    public void setCollisionOffsets(float x) {
        mEntity.setCollisionOffsets(x);
    }

    /**
     * 得到匹配的节点
     *
     * @return
     */
    public Entity getDestinationEntity() {
        return mDestinationEntity;
    }

    /***
     * 设置拖拽X坐标
     *
     * @param x
     */
    public void setDragX(float x) {
        mDragPosition.x = x;
    }

    /**
     * 得到目标的拖拽坐标
     *
     * @return
     */
    public Vector2 getDestinationPosition() {
        return mDestinationPosition;
    }

    /***
     * 设置拖拽Y坐标
     *
     * @param y
     */
    public void setDragY(float y) {
        mDragPosition.y = y;
    }

    /**
     * 获取拖曳时的附件
     *
     * @return
     */
    public Object getDragAttachment() {
        return mDragAttachment;
    }

    /**
     * Bounds and hit tests go to the wrapped entity, whose position syncToEntity keeps in step
     * with the container.
     */
    @Override
    public Shape2D getTouchBounds() {
        return mEntity.getTouchBounds();
    }

    @Override
    public Shape2D getCollisionBounds() {
        return mEntity.getCollisionBounds();
    }

    @Override
    public Shape2D getScreenBounds() {
        return mEntity.getScreenBounds();
    }

    @Override
    public float getX() {
        // Reads the drag position while DRAGGING, SETTLING or REVERTING and the rest position
        // otherwise; getY, getPosition and the setters make the same choice.
        if ((getDepth() == STATUS_DRAGGING) || (getDepth() == STATUS_REVERTING) || (getDepth() == STATUS_SETTLING)) {
            return mDragPosition.x;
        } else {
            return mNormalPosition.x;
        }
    }

    @Override
    public float getY() {
        if ((getDepth() == STATUS_DRAGGING) || (getDepth() == STATUS_REVERTING) || (getDepth() == STATUS_SETTLING)) {
            return mDragPosition.y;
        } else {
            return mNormalPosition.y;
        }
    }

    @Override
    public void setTouchOffsets(float x) {
        mEntity.setTouchOffsets(x);
    }

    @Override
    public void setX(float x) {
        // Writes go to the active vector, so moving the container during a drag moves only the
        // drag position.
        if ((getDepth() == STATUS_DRAGGING) || (getDepth() == STATUS_REVERTING) || (getDepth() == STATUS_SETTLING)) {
            mDragPosition.x = x;
        } else {
            mNormalPosition.x = x;
        }
    }

    @Override
    public void setY(float y) {
        if ((getDepth() == STATUS_DRAGGING) || (getDepth() == STATUS_REVERTING) || (getDepth() == STATUS_SETTLING)) {
            mDragPosition.y = y;
        } else {
            mNormalPosition.y = y;
        }
    }

    @Override
    public void update(float deltaTime) {
        // Only syncs; the wrapped entity's own per-frame work runs in update2.
        this.syncToEntity();
    }

    @Override
    public void update2(float deltaTime) {
        // Both the container and the wrapped entity advance here.
        super.update2(deltaTime);
        mEntity.update2(deltaTime);
    }

    /**
     * 有位图或者动画创建相应的引用.
     *
     * @param entity
     * @return
     */
    private Object createAttachment(T entity) {
        // A sprite gives a new TextureRegion built from its sprite, and an animation entity gives
        // what its getAnimation returns. Any other type gives null, which turns attachment
        // swapping off.
        Object object = null;
        if (entity instanceof SpriteEntity) {
            object = new TextureRegion(((SpriteEntity) entity).getSprite());
        } else if (entity instanceof FrameAnimationEntity) {
            object = ((FrameAnimationEntity) entity).getAnimation();
        } else if (entity instanceof SpineAnimationEntity) {
            object = ((SpineAnimationEntity) entity).getAnimation();
        }
        return object;
    }

    /***
     * 设置目标节点
     *
     * @param entity
     */
    public void setDestinationEntity(Entity entity) {
        mDestinationEntity = entity;
    }

    /***
     * 设置目标节点坐标
     *
     * @param vector2
     */
    public void setDestinationPosition(Vector2 vector2) {
        // Keeps the given vector itself, while setDragPosition and setNormalPosition copy values
        // into their existing vectors.
        mDestinationPosition = vector2;
    }

    /**
     * 设置拖拽坐标
     *
     * @param vector2
     */
    public void setDragPosition(Vector2 vector2) {
        // Copies values in place, so tweens already holding this vector keep moving it.
        mDragPosition.set(vector2);
    }

    /**
     * 设置拖曳时的附件
     *
     * @param object
     */
    public void setDragAttachment(Object object) {
        mDragAttachment = object;
    }

    /**
     * 拖拽, 复位或放置中返回拖拽坐标, 否则返回非拖拽坐标.
     */
    @Override
    public Vector2 getPosition() {
        // Returns the live vector for the active status.
        if ((getDepth() == STATUS_DRAGGING) || (getDepth() == STATUS_REVERTING) || (getDepth() == STATUS_SETTLING)) {
            return mDragPosition;
        } else {
            return mNormalPosition;
        }
    }

    public void setNormalAttachment(Object attachment) {
        mNormalAttachment = attachment;
    }

    /**
     * 设置非拖拽坐标
     *
     * @param vector2
     */
    public void setNormalPosition(Vector2 vector2) {
        mNormalPosition.set(vector2);
    }

    public void setOnDragAndDropListener(DragAndDropListener onDragAndDropListener) {
        mOnDragAndDropListener = onDragAndDropListener;
    }

    /**
     * 设置的参数
     */
    public void setEventArguments(String... eventArgments) {
        // Passed to the scene notifications; stays null until set.
        mEventArguments = eventArgments;
    }

    @Override
    public boolean containsPoint(float worldX, float worldY) {
        return mEntity.containsPoint(worldX, worldY);
    }

    @Override
    public boolean overlaps(Entity entity) {
        return mEntity.overlaps(entity);
    }

    @Override
    public void setTouchBounds(Shape2D touchScreenBounds) {
        mEntity.setTouchBounds(touchScreenBounds);
    }

    @Override
    public void draw(Batch batch) {
        // Syncs before drawing so the entity draws at the container's current position.
        this.syncToEntity();
        mEntity.draw(batch);
    }

    // 将附件(精灵, 帧动画或Spine动画)应用到所含实体上
    public void applyAttachment(Object attachment) {
        // Syncs first so the entity holds the current transform before its region changes;
        // afterwards the container adopts the entity's new position and size.
        this.syncToEntity();
        if (mEntity instanceof SpriteEntity && (attachment instanceof TextureRegion)) {
            TextureRegion sprite = (TextureRegion) attachment;

            // The offsets are half the size difference: a 64 x 48 region on an 80 x 80 container
            // gives -8 and -16.
            regionChangeOffsetX = sprite.getRegionWidth() / 2 - this.getWidth() / 2;
            regionChangeOffsetY = sprite.getRegionHeight() / 2 - this.getHeight() / 2;

            SpriteEntity.setRegion((SpriteEntity) mEntity, sprite, 1, 1);

            this.setPosition(mEntity.getPosition());
            this.setWidth(mEntity.getWidth());
            this.setHeight(mEntity.getHeight());
        } else if (mEntity instanceof FrameAnimationEntity && (attachment instanceof FrameAnimationDrawable)) {
            FrameAnimationDrawable anim = (FrameAnimationDrawable) attachment;
            regionChangeOffsetX = anim.getRegionWidth() / 2 - this.getWidth() / 2;
            regionChangeOffsetY = anim.getRegionHeight() / 2 - this.getHeight() / 2;

            FrameAnimationDrawable target = ((FrameAnimationEntity) mEntity).getAnimation();
            // The new animation takes its frame duration, play mode and premultiplied alpha from
            // the current one, and is started before it is applied.
            anim.setFrameDuration(target.getFrameDuration());
            anim.setPlayMode(target.getPlayMode());
            anim.setPremultipliedAlpha(target.isPremultipliedAlpha());
            anim.play();

            FrameAnimationEntity.applyAnimation((FrameAnimationEntity) mEntity, anim, 1, 1);

            this.setPosition(mEntity.getPosition());
            this.setWidth(mEntity.getWidth());
            this.setHeight(mEntity.getHeight());

        } else if (mEntity instanceof SpineAnimationEntity && (attachment instanceof SpineDrawable)) {
            // Spine attachments only replace the animation; the offsets and size stay as they
            // were.
            SpineDrawable skeletonData = (SpineDrawable) attachment;
            ((SpineAnimationEntity) mEntity).setAnimation(skeletonData);
        }
    }

    @Override
    public void setCollisionBounds(Shape2D r) {
        mEntity.setCollisionBounds(r);
    }

    /**
     * 将拖拽的节点移动到指定位置, 完成后设置拖拽状态为STATUS_MATCHED
     *
     * @param entity
     * @param duration
     * @param listener
     */
    public void settleTo(final Vector2 entity, float duration, final TweenCallback listener) {
        // Notifies "settle" and enters SETTLING so the drag position stays in use during the
        // tween.
        this.getScene().notifyListeners("settle", this.getEventArguments());

        this.setDepth(STATUS_SETTLING);

        // The target is read from the vector now, so changing the vector afterwards does not
        // redirect the tween. On completion, onMatched runs before the caller's callback.
        Tween.to(this.getDragPosition(), Vector2Accessor.XY, duration).target(entity.x, entity.y)
                .start(this.getScene().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        onMatched();
                        if (listener != null) {
                            listener.onEvent(type, source);
                        }
                    }
                });
    }

    public void settleTo(Vector2 entity, float duration) {
        settleTo(entity, duration, null);
    }

    /**
     * 关联节点,position, attachment初始状态.
     *
     * @param duration
     * @param listener
     */
    public void revertAnimated(float duration, final TweenCallback listener) {
        // Notifies "revert"; the status stays as it was until failDrag runs on completion.
        this.getScene().notifyListeners("revert", this.getEventArguments());

        // Moves the drag position linearly back to the rest coordinates read now. failDrag then
        // resets attachment, status and z-order before the caller's callback runs.
        Tween.to(mDragPosition, Vector2Accessor.XY, duration).target(this.getNormalX(), this.getNormalY())
                .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                .start(this.getScene().getTweenManager())
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        failDrag();

                        if (listener != null) {
                            listener.onEvent(type, source);
                        }
                    }
                });
    }

}

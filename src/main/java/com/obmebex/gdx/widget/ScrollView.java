/*
 * Shows one child through a clipped window and shifts it by a scroll offset, so the child can be
 * dragged, flung, and eased back after being pulled past its edges. A drag sets the live offset
 * (mScrollX/Y) from the resting offset (mLastScrollX/Y) and the finger's movement. On release the
 * resting offset is clamped to the range 0 to content size minus layout size. Then either a tween
 * pulls the live offset back to that value, or the fling velocity recorded by the scene-level
 * gesture listener is tweened to zero while update() moves the offset each frame. draw()
 * translates the batch by the negated offsets of this view and of every ScrollView ancestor,
 * pushes a scissor for the view's bounds, draws the child and restores the matrix. All tweens run
 * on the scene's tween manager, so the scene must be set before any scroll or stop call.
 */
package com.obmebex.gdx.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.input.touch.GestureDetector2.GestureAdapter;
import app.input.touch.GestureDetector2.GestureListener;
import app.touch.handler.TouchHandler;
import game.tween.value.FloatHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.touch.drag.DragHandler;

import java.util.ArrayList;
import java.util.List;
import app.tween.accessor.FloatHolderAccessor;

/**
 * 滚动视图
 * 
 * 有移动端弹簧滚动的效果
 */
public class ScrollView extends FrameLayout {

    static final String TAG = "ScrollView";

    /**
     * Seconds taken by the tween that brings an overscrolled offset back to the nearest limit.
     */
    public static final float OVERSCROLL_DURATION = 0.25f;

    /**
     * Seconds taken for fling velocity to decay to zero; update() keeps moving the offset for as
     * long as it is nonzero.
     */
    public static final float FLING_SCROLL_DURATION = 1f;

    /**
     * 当前滚动的数值
     */
    private FloatHolder mScrollX = new FloatHolder();

    /**
     * Vertical counterpart of mScrollX; wrapping the value in a FloatHolder lets tweens animate it
     * through FloatHolderAccessor.
     */
    private FloatHolder mScrollY = new FloatHolder();

    /**
     * 上一次滚动的数值
     */
    private FloatHolder mLastScrollX = new FloatHolder();

    /**
     * Resting vertical offset from which the current drag is measured; onRelease adds the total
     * drag offset to it and clamps it.
     */
    private FloatHolder mLastScrollY = new FloatHolder();

    /**
     * 是不是拖拽中
     */
    private boolean mIsDragging = false;

    /**
     * X方向上的速度
     */
    private FloatHolder mVelocityX = new FloatHolder();

    /**
     * Y方向上的速度
     */
    private FloatHolder mVelocityY = new FloatHolder();

    /**
     * 世界中的实体变换
     */
    private final Affine2 mWorldTransform = new Affine2();

    /**
     * 计算后的实体变换
     */
    private final Matrix4 mComputedMatrixTransform = new Matrix4();

    /**
     * 旧的变换（render 前的变换）
     */
    private final Matrix4 mOldMatrixTransform = new Matrix4();

    /**
     * 区域边界
     */
    private Rectangle mAreaBound = new Rectangle();

    /**
     * Filled by Viewport.calculateScissors on each draw() and pushed onto the ScissorStack.
     */
    private Rectangle mScissorBounds = new Rectangle();

    /**
     * 构造函数
     */
    public ScrollView() {
        // A press kills every running scroll tween and zeroes velocity, so touching a moving list
        // stops it where it is.
        this.addListener(new TouchHandler() {

            @Override
            public boolean canHandle() {
                return false;
            }

            @Override
            public void onPress(Entity entity, int pointer, float x, float y) {
                stopScroll();
            }

            @Override
            public void onRelease(Entity entity, int pointer, float x, float y) {

            }
        });

        // 拖拽处理
        this.addListener(new DragHandler() {

            @Override
            public boolean canHandle() {
                return false;
            }

            @Override
            public void onDrag(Entity entity, float x, float y, float originalX, float originalY, float deltaX, float deltaY) {
                // When the content fits on both axes the drag is ignored and mIsDragging stays
                // false, so onFling records no velocity either.
                if (!canScrollVertically() && !canScrollHorizontally()) {
                    return;
                }
                // While this flag is set, the gesture listener stores fling velocities.
                mIsDragging = true;
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "drag, touch x:" + x + ", touch y:" + y);
                }

                if (canScrollHorizontally()) {
                    // The offset moves against the finger: with a resting offset of 100 and deltaX
                    // of +30 the live offset becomes 70. It is not clamped here, so content can be
                    // dragged past its edges until release.
                    mScrollX.value = mLastScrollX.value + (-1) * deltaX;
                }

                if (canScrollVertically()) {
                    mScrollY.value = mLastScrollY.value + (-1) * deltaY;
                }

            }

            @Override
            public void onRelease(Entity entity, float x, float y, float originalX, float originalY, float offsetX, float offsetY) {
                if (GameConfig.DEBUG) {
                    Gdx.app.log(TAG, "drop");
                }

                if (canScrollHorizontally()) {
                    // Commits the drag to the resting offset using the same sign convention as
                    // onDrag.
                    mLastScrollX.value += (-1) * offsetX;

                    boolean overscroll = false;
                    // With content width 500 and layout width 300 the valid range is 0 to 200; a
                    // resting offset of 240 becomes 200 and marks an overscroll.
                    if (mLastScrollX.value < 0) {
                        mLastScrollX.value = 0;
                        overscroll = true;
                    } else if (mLastScrollX.value > getContentWidth() - getLayoutWidth()) {
                        mLastScrollX.value = getContentWidth() - getLayoutWidth();
                        overscroll = true;
                    }

                    // On overscroll, stopScrollX also zeroes the velocity, so the live offset
                    // springs back to the clamped value and no fling follows.
                    if (overscroll) {
                        stopScrollX();
                        Tween.to(mScrollX, FloatHolderAccessor.VALUE, OVERSCROLL_DURATION).target(mLastScrollX.value).start(getScene().getTweenManager());
                    } else {
                        // Inside the range, a recorded velocity replaces any earlier decay tween
                        // and fades to zero, while update() turns it into movement.
                        if (mVelocityX.value != 0) {
                            getScene().getTweenManager().killTarget(mVelocityX);
                            Tween.to(mVelocityX, FloatHolderAccessor.VALUE, FLING_SCROLL_DURATION).target(0f).start(getScene().getTweenManager());
                        }
                    }
                }

                if (canScrollVertically()) {
                    // Same commit, clamp and spring-or-fling logic as for the horizontal axis.
                    mLastScrollY.value += (-1) * offsetY;

                    boolean overscroll = false;
                    if (mLastScrollY.value < 0) {
                        mLastScrollY.value = 0;
                        overscroll = true;
                    } else if (mLastScrollY.value > getContentHeight() - getLayoutHeight()) {
                        mLastScrollY.value = getContentHeight() - getLayoutHeight();
                        overscroll = true;
                    }

                    if (overscroll) {
                        if (GameConfig.DEBUG) {
                            Gdx.app.log(TAG, "overscroll y start, target:" + mLastScrollY.value);
                        }
                        stopScrollY();
                        Tween.to(mScrollY, FloatHolderAccessor.VALUE, OVERSCROLL_DURATION).target(mLastScrollY.value).start(getScene().getTweenManager());
                    } else{
                        if (mVelocityY.value != 0) {
                            if (GameConfig.DEBUG) {
                                Gdx.app.log(TAG, "fling scroll y start, velocity:" + mVelocityY.value);
                            }
                           
                            getScene().getTweenManager().killTarget(mVelocityY);
                            Tween.to(mVelocityY, FloatHolderAccessor.VALUE, FLING_SCROLL_DURATION).target(0f).start(getScene().getTweenManager());
                        }
                    }
                }
                // Cleared so that later flings are ignored until the next drag begins.
                mIsDragging = false;
            }
        });
    }

    /**
     * 构造函数
     */
    public ScrollView(Entity child) {
        // Runs the default constructor first, so both listeners are registered before the child is
        // added.
        this();
        this.addChild(child);
    }

    /**
     * 内容宽度
     */
    private float getContentWidth() {
        // Content size is the first child's size plus its margins, or 0 when getChild(0) yields
        // null.
        Entity child = this.getChild(0);
        if (child != null) {
            return child.getWidth() + child.getMarginLeft() + child.getMarginRight();
        }
        return 0;
    }

    /**
     * 内容高度
     */
    private float getContentHeight() {
        Entity child = this.getChild(0);
        if (child != null) {
            return child.getHeight() + child.getMarginTop() + child.getMarginBottom();
        }
        return 0;
    }

    /**
     * 内容是否横向滚动（-2 表示宽度自适应内容）
     */
    private boolean canScrollHorizontally() {
        // Scrolls only when the layout width is not -2 and the content is wider than the layout.
        return this.getLayoutWidth() != -2 && this.getLayoutWidth() < this.getContentWidth();
    }

    /**
     * 内容是否纵向滚动（-2 表示高度自适应内容）
     */
    private boolean canScrollVertically() {
        return this.getLayoutHeight() != -2 && this.getLayoutHeight() < this.getContentHeight();
    }

    /**
     * 得到与根节点的变换（累加所有上层滚动视图的滚动偏移）
     */
    protected Matrix4 computeTransform() {
        // Adds this view's offsets to those of every ScrollView ancestor and negates the total.
        // For example, an own scrollY of 40 inside a parent with 100 gives a translation of -140.
        // The returned matrix is a shared field that is overwritten on the next call.
        float offsetX = this.getScrollX();
        float offsetY = this.getScrollY();
        Entity parent = this.getParent();
        while (parent != null) {
            if (parent instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) parent;
                offsetX += scrollView.getScrollX();
                offsetY += scrollView.getScrollY();
            }
            parent = parent.getParent();
        }
        mWorldTransform.setToTrnRotScl(offsetX * -1, offsetY * -1, 0f, 1f, 1f);
        mComputedMatrixTransform.set(mWorldTransform);
        return mComputedMatrixTransform;
    }

    /**
     * 获取手势监听器
     */
    public GestureListener getGestureListener() {
        return mGestureListener;
    }

    /**
     * 获取滚动条X方向的位置
     */
    public float getScrollX() {
        return mScrollX.value;
    }

    /**
     * 获取滚动条Y方向的位置
     */
    public float getScrollY() {
        return mScrollY.value;
    }

    /**
     * 停止任何滚动
     */
    public void stopScroll() {
        this.stopScrollX();
        this.stopScrollY();
    }

    /**
     * 停止X方向的任何滚动
     */
    public void stopScrollX() {
        // Kills tweens on all three horizontal holders and zeroes the velocity, so that update()
        // stops moving the offset.
        this.getScene().getTweenManager().killTarget(mScrollX);
        this.getScene().getTweenManager().killTarget(mLastScrollX);
        this.getScene().getTweenManager().killTarget(mVelocityX);
        this.mVelocityX.value = 0;
    }

    /**
     * 停止Y方向的任何滚动
     */
    public void stopScrollY() {
        this.getScene().getTweenManager().killTarget(mScrollY);
        this.getScene().getTweenManager().killTarget(mLastScrollY);
        this.getScene().getTweenManager().killTarget(mVelocityY);
        this.mVelocityY.value = 0;
    }

    /**
     * 设置X方向位置
     * 
     * @param x X方向位置
     */
    public void setScrollX(float x) {
        // Sets the live and resting values together so the next drag starts from here; the value
        // is not clamped.
        this.mScrollX.value = x;
        this.mLastScrollX.value = x;
    }

    /**
     * 设置Y方向位置
     * 
     * @param y Y方向位置
     */
    public void setScrollY(float y) {
        this.mScrollY.value = y;
        this.mLastScrollY.value = y;
    }

    /**
     * 恢复转换
     */
    protected void restoreTransform(Batch batch) {
        // restore old transformation
        batch.setTransformMatrix(this.mOldMatrixTransform);
    }

    /**
     * 添加子节点（覆写）
     */
    @Override
    public boolean addChild(Entity child) {
        // Only one child is allowed because the content size and the scroll limits are measured
        // from getChild(0) alone.
        if (this.getChildren().size() > 0) {
            throw new IllegalStateException("ScrollView can host only one direct child");
        }
        return super.addChild(child);
    }

    /**
     * 查找指定位置的实体（可见性 0 表示可见）
     */
    @Override
    public List<Entity> findEntitiesAt(float x, float y) {
        // Returns an empty list when this view is hidden, disabled or missed, and in that case its
        // children are not searched.
        if (this.getVisibility() != Entity.VISIBLE || !this.isEnabled() || !this.containsPoint(x, y)) {
            return new ArrayList<Entity>();
        }

        List<Entity> entities = new ArrayList<Entity>();
        entities.add(this);

        // Adding the offset converts the point to content coordinates, reversing draw()'s negative
        // translation. A touch at y 50 with scrollY 120 tests children at y 170.
        float newX = x + mScrollX.value;
        float newY = y + mScrollY.value;

        // Searches from the last child to the first; groups recurse, and everything found follows
        // this view in the list.
        for (int i = this.children.size() - 1; i >= 0; --i) {
            Entity child = this.children.get(i);
            if (child.getVisibility() != Entity.VISIBLE || !child.isEnabled()) {
                continue;
            }
            if (child.containsPoint(newX, newY)) {
                if (child instanceof EntityGroup) {
                    entities.addAll(((EntityGroup) child).findEntitiesAt(newX, newY));
                } else {
                    entities.add(child);
                }
            }
        }
        return entities;
    }

    /**
     * Animates the live and resting offsets in parallel, so a drag after the tween resumes from
     * targetX. The target is not clamped.
     */
    public void scrollToX(float targetX, float duration) {
        stopScrollX();

        Timeline
                .createParallel()
                .push(Tween.to(mScrollX, FloatHolderAccessor.VALUE, duration).target(targetX))
                .push(Tween.to(mLastScrollX, FloatHolderAccessor.VALUE, duration).target(targetX))
                .start(getScene().getTweenManager());
    }

    public void scrollToY(float targetY, float duration) {
        stopScrollY();

        Timeline
                .createParallel()
                .push(Tween.to(mScrollY, FloatHolderAccessor.VALUE, duration).target(targetY))
                .push(Tween.to(mLastScrollY, FloatHolderAccessor.VALUE, duration).target(targetY))
                .start(getScene().getTweenManager());
    }

    /**
     * 设置场景
     */
    @Override
    public void setScene(GameWorld scene) {
        // Registers the gesture listener with the scene, so flings are reported from the scene
        // rather than from this entity's own touch events.
        super.setScene(scene);

        scene.addListener(this.mGestureListener);
    }

    /**
     * 更新
     */
    @Override
    public void update(float delta) {
        // Integrates the fling: with a velocity of 600 and a delta of 0.016 the offset drops by
        // 9.6. It stops hard at the limits without springing back. The resting offset follows, so
        // a new drag starts from where the fling left off.
        super.update(delta);

        if (canScrollHorizontally() && mVelocityX.value != 0) {
            mScrollX.value = mScrollX.value - mVelocityX.value * delta;

            // 越界检查
            if (mScrollX.value < 0) {
                mScrollX.value = 0;
            } else if (mScrollX.value > getContentWidth() - getLayoutWidth()) {
                mScrollX.value = getContentWidth() - getLayoutWidth();
            }

            mLastScrollX.value = mScrollX.value;
        }

        if (canScrollVertically() && mVelocityY.value != 0) {
            mScrollY.value = mScrollY.value - mVelocityY.value * delta;

            // 越界检查
            if (mScrollY.value < 0) {
                mScrollY.value = 0;
            } else if (mScrollY.value > getContentHeight() - getLayoutHeight()) {
                mScrollY.value = getContentHeight() - getLayoutHeight();

            }
            mLastScrollY.value = mScrollY.value;
        }
    }

    /**
     * 快滑手势监听（仅在拖拽中记录速度）
     */
    private GestureListener mGestureListener = new GestureAdapter() {
        // Records velocities only for axes that can scroll, and returns false so the fling is not
        // reported as handled.
        @Override
        public boolean onFling(float velocityX, float velocityY, int button) {
            if (!mIsDragging) {
                return false;
            }
            if (canScrollHorizontally()) {
                mVelocityX.value = velocityX;
            }
            if (canScrollVertically()) {
                mVelocityY.value = velocityY;
            }
            return false;
        }
    };

    /**
     * 绘制
     * 
     * @param batch
     */
    @Override
    public void draw(Batch batch) {
        Matrix4 matrix4 = this.computeTransform();
        applyTransform(batch, matrix4);
        // Flushing sends anything already batched under the previous matrix before the scissor
        // changes.
        batch.flush();

        // The area is the view's position plus the scroll offset; after the negative translation
        // it maps back to the view's on-screen bounds.
        this.mAreaBound.set(this.mPosition.x + this.mScrollX.value, this.mPosition.y + this.mScrollY.value,
                this.getWidth(),
                this.getHeight());
        getScene().getViewport().calculateScissors(batch.getTransformMatrix(), mAreaBound, mScissorBounds);
        // If pushScissors returns false the child is not drawn at all, but the transform is still
        // restored below.
        if (ScissorStack.pushScissors(mScissorBounds)) {
            super.draw(batch);
            // Flushes before popping so the child's sprites are rendered while the clip is active.
            batch.flush();
            ScissorStack.popScissors();
        }

        restoreTransform(batch);
    }

    /**
     * Fills scissor with the screen rectangle for area under the batch's current transform, the
     * same calculation draw() performs.
     */
    public void calculateScissors(Batch batch, Rectangle area, Rectangle scissor) {
        getScene().getViewport().calculateScissors(batch.getTransformMatrix(), area, scissor);
        batch.getTransformMatrix();
    }

    /**
     * 应用转换
     * 
     * @param batch
     * @param transformMatrix
     */
    protected void applyTransform(final Batch batch, final Matrix4 transformMatrix) {
        // store old transformation
        this.mOldMatrixTransform.set(batch.getTransformMatrix());
        // set new transformation
        batch.setTransformMatrix(transformMatrix);
    }
}

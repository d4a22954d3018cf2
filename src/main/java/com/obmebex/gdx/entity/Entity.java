/*
 * Base for every 2D scene element. It keeps position, size, rotation, scale, alpha, visibility and
 * layout settings, and derives a pivot, touch bounds and collision bounds from them on demand.
 * Setters that change geometry or layout raise the dirty flag, which an owning EntityGroup reads
 * and clears in its update pass; size and layoutOrigin changes also mark the cached pivot for
 * recomputation. Touch listeners, free-form properties and layout parameters live in per-instance
 * collections. Subclasses supply update and draw: update2 records frame timing and then calls
 * update, and the tween helpers reach the TweenManager through the current scene.
 */
package com.obmebex.gdx.entity;

import aurelienribon.tweenengine.BaseTween;
import app.input.touch.TouchListener;
import app.touch.action.EntityAction;
import app.touch.action.EntityActions;
import app.tween.action.Action;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.proguard.Keep;
import com.obmebex.gdx.shape.ShapeIntersector;
import com.obmebex.gdx.touch.drag.DragEventListener;
import com.obmebex.gdx.touch.drag.DragListenerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 实体是2D游戏中最基本的元素。
 * 
 * </p>
 */
public abstract class Entity implements Updatable, Comparable<Entity>, Disposable, Keep {

    /**
     * 普通、可见。
     */
    public static final int VISIBLE = 0;

    /**
     * 不可见。但是在布局中占据位置。
     */
    public static final int INVISIBLE = 1;

    /**
     * 不可见。在布局中不占据位置。
     */
    public static final int GONE = 2;

    /**
     * 根据它的内容决定宽度或高度。
     */
    public static final int WRAP_CONTENT = -2;

    /**
     * 将对象放在其容器的顶端。它的值的二进制编码是0011 0000。
     */
    public static final int TOP = 0x30;

    /**
     * 将对象放在其容器的底部。它的值的二进制编码是0101 0000。
     */
    public static final int BOTTOM = 0x50;

    /**
     * 将对象放在其容器的左边。它的值的二进制编码是0000 0011。
     */
    public static final int LEFT = 0x03;

    /**
     * 将对象放在其容器的右边。它的值的二进制编码是0000 0101。
     */
    public static final int RIGHT = 0x05;

    /**
     * 将对象放在它容器的水平轴线。它的值的二进制编码是0000 0001。
     */
    public static final int CENTER_HORIZONTAL = 0x01;

    /**
     * 将对象放在它容器的垂直轴线。它的值的二进制编码是0001 0000。
     */
    public static final int CENTER_VERTICAL = 0x10;

    /**
     * 将对象放在它容器的中心，水平和垂直轴线。它的值的二进制编码是0001 0001。
     */
    public static final int CENTER = CENTER_VERTICAL | CENTER_HORIZONTAL;

    /**
     * 用于设定垂直重力规定的bit。它的值的二进制编码是0111 0000。
     */
    public static final int VERTICAL_GRAVITY_MASK = 0x70;

    /**
     * 用于设定水平重力规定的bit。它的值的二进制编码是0000 0111。
     */
    public static final int HORIZONTAL_GRAVITY_MASK = 0x07;

    /**
     * 名称
     */
    protected String name;

    /**
     * 在父物体中的排列顺序
     */
    protected int zOrder;

    /**
     * 旋转角度
     */
    protected float mRotation;

    /**
     * 缩放
     */
    protected float mScale = 1;

    /**
     * 透明度
     */
    protected float mAlpha = 1;

    /**
     * Explicit pivot set by setOrigin. While it is non-null it replaces the pivot that getPivot
     * would compute from layoutOrigin, and neither Entity nor EntityGroup ever sets it back to
     * null.
     */
    protected Vector2 origin;

    /**
     * (x,y)
     */
    protected Vector2 mPosition;

    /**
     * width
     */
    protected float mWidth;

    /**
     * height
     */
    protected float mHeight;

    /**
     * 是否可用
     */
    protected transient boolean enabled = true;

    /**
     * 是否可见
     */
    protected int visibility;

    /**
     * 当前场景
     */
    protected transient GameWorld scene;

    /**
     * 父类
     */
    protected transient EntityGroup parent;

    /**
     * 遮罩(也就是点击区域)顶部偏移量
     */
    protected transient float touchOffsetTop;

    /**
     * 遮罩(也就是点击区域)左边偏移量
     */
    protected transient float touchOffsetLeft;

    /**
     * 遮罩(也就是点击区域)右边偏移量
     */
    protected transient float touchOffsetRight;

    /**
     * 遮罩(也就是点击区域)底部偏移量
     */
    protected transient float touchOffsetBottom;

    /**
     * 是否是脏数据
     */
    protected transient boolean dirty = false;

    /**
     * 是否是锁定的
     */
    protected transient boolean updateLocked = false;

    /**
     * 动作
     */
    protected transient EntityAction animation;

    /**
     * 单击等触摸事件的回调
     */
    protected transient CopyOnWriteArrayList<TouchListener> listeners = new CopyOnWriteArrayList<TouchListener>();

    /**
     * 自定义数据
     */
    protected transient Object userData;

    /**
     * 深度
     */
    protected transient int depth;

    /**
     * 当前帧索引（补间类型 FRAME）
     */
    protected transient int frame;

    /**
     * 当前动画索引（补间类型 ANIMATION_INDEX）
     */
    protected transient int animationIndex;

    /**
     * 运行时间
     */
    protected transient float elapsedTime;

    /**
     * 相邻运行时间差
     */
    protected transient float deltaTime;

    /**
     * 自定义属性
     */
    protected transient HashMap<String, Object> properties = new HashMap<String, Object>();

    /**
     * 边界框覆盖
     */
    protected transient Shape2D touchBoundsOverride;

    /**
     * 边界框覆盖
     */
    protected transient Shape2D collisionBoundsOverride;

    /**
     * 临时存放位置
     */
    private transient Vector2 tempPosition = new Vector2();

    /**
     * 边框
     */
    private transient Rectangle screenBounds = new Rectangle();

    /**
     * 边框
     */
    private transient Rectangle touchBounds = new Rectangle();

    /**
     * 边框
     */
    private transient Rectangle collisionBounds = new Rectangle();

    /**
     * 缓存中心
     */
    private transient Vector2 cachedPivot;

    /**
     * 中心是否变化
     */
    private transient boolean pivotDirty;

    // 碰撞偏移
    protected transient float collisionOffsetTop;
    protected transient float collisionOffsetLeft;
    protected transient float collisionOffsetRight;
    protected transient float collisionOffsetBottom;

    /**
     * layout参数：ENTITY对齐和停靠
     */
    protected int layoutGravity = LEFT | TOP;

    /**
     * layout参数：宽度
     */
    protected int layoutWidth = WRAP_CONTENT;

    /**
     * layout参数：高度
     */
    protected int layoutHeight = WRAP_CONTENT;

    /**
     * Layout values keyed by string, kept apart from properties; getLayoutParam casts without a
     * check, so asking for the wrong type fails at the caller's assignment with a
     * ClassCastException.
     */
    protected HashMap<String, Object> layoutParams = new HashMap<String, Object>();

    /**
     * layout参数：来源
     */
    protected int layoutOrigin = CENTER;

    /**
     * layout参数：间距
     */
    protected float marginTop;
    protected float marginLeft;
    protected float marginBottom;
    protected float marginRight;

    /**
     * Makes a zero-size entity at the origin. Every constructor routes through the four-argument
     * one, because that is where mPosition is allocated.
     */
    public Entity() {
        this(0, 0, 0, 0);
    }

    /**
     * new Entity(target.x,target.y,target.getWidth(),target.getHeight())
     * 
     * @param e
     */
    public Entity(Entity e) {
        // Only position and size are copied; name, scale, alpha, layout settings and listeners
        // start at their defaults.
        this(e.getX(), e.getY(), e.getWidth(), e.getHeight());
    }

    public Entity(float x, float y) {
        this(x, y, 0, 0);
    }

    public Entity(float x, float y, float width, float height) {
        // A new vector is allocated, so the entity never shares a position vector with the caller.
        mPosition = new Vector2(x, y);
        mWidth = width;
        mHeight = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取实体的旋转角度
     */
    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    /**
     * 设置内部z-order.
     * 
     * @param zOrder
     *            重新设定的z-order
     */

    public void setZOrder(int zOrder) {
        // Nothing happens when the value is unchanged, so repeated calls do not churn the parent's
        // DrawOrder.
        if (getZOrder() != zOrder) {
            this.zOrder = zOrder;
            if (getParent() != null) {
                // The entity is removed and added again, so the parent's DrawOrder files it under
                // the new z-order instead of leaving it where the old value placed it.
                getParent().getChildren().removeEntity(this);
                getParent().getChildren().add(this);
            }
        }
    }

    /**
     * 获取内部z-order.
     * 
     * @return z-order
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * 伸缩。此属性不等同于宽度和高度。
     */
    public float getScale() {
        return mScale;
    }

    /**
     * 伸缩。此属性不等同于宽度和高度。
     */
    public void setScale(float scale) {
        mScale = scale;
    }

    /**
     * 透明度。其取值范围为0-1。设定透明度不影响点击事件。
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * 透明度。其取值范围为0-1。设定透明度不影响点击事件。
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /**
     * @return 实体的x坐标
     */
    public float getX() {
        return mPosition.x;
    }

    /**
     * @return 实体的y坐标
     */
    public float getY() {
        return mPosition.y;
    }

    /**
     * 获取绘制点位置向量的引用。不要操作此向量。
     */
    public Vector2 getPosition() {
        // This is the live vector: writing to it moves the entity without going through setX or
        // setY, so the dirty flag is not raised.
        return mPosition;
    }

    /**
     * 获取实体的宽度 (相当于物体的X轴长度（实际并不跟随物体当前角度）)
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * 获取实体的高度 (相当于物体的Y轴长度（实际并不跟随物体当前角度）)
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * 获取实体的中央坐标.
     */
    public Vector2 getCenter() {
        // A new vector is allocated on every call, unlike getPosition and getPivot, which return
        // stored references.
        return new Vector2(getCenterX(), getCenterY());
    }

    public float getCenterX() {
        // Example: x 10 and width 30 give a center x of 25.
        return getX() + getWidth() / 2.0f;
    }

    public float getCenterY() {
        return getY() + getHeight() / 2.0f;
    }

    public Vector2 getPivot() {
        // An explicit origin always wins and is returned as the stored reference, so a caller that
        // changes it changes the pivot.
        if (origin != null) {
            return origin;
        }
        // The pivot is recomputed only on first use or after setWidth, setHeight or
        // setLayoutOrigin has set pivotDirty; position changes do not affect it because it is
        // measured from the entity's own corner.
        if (cachedPivot == null || pivotDirty) {
            // 默认为左对齐
            float x = 0;
            // The horizontal bits pick x. With the default CENTER (0x11), 0x11 & 0x07 = 0x01
            // matches CENTER_HORIZONTAL, so a 100-wide entity gets x = 50. LEFT (0x03) matches no
            // case and keeps x = 0.
            switch (this.getLayoutOrigin() & HORIZONTAL_GRAVITY_MASK) {
            case RIGHT:
                x = this.getWidth();
                break;
            case CENTER_HORIZONTAL:
                x = this.getWidth() / 2;
                break;
            }

            float y = 0;
            // The vertical bits pick y. CENTER gives 0x11 & 0x70 = 0x10, so a 40-high entity gets
            // y = 20. TOP (0x30) matches no case and keeps y = 0, while BOTTOM gives the full
            // height.
            switch (this.getLayoutOrigin() & VERTICAL_GRAVITY_MASK) {
            case CENTER_VERTICAL:
                y = this.getHeight() / 2;
                break;
            case BOTTOM:
                y = this.getHeight();
                break;

            }
            // Each recompute allocates a fresh vector, so a previously returned pivot keeps its
            // old values; between recomputes the same cached instance is handed out.
            cachedPivot = new Vector2(x, y);
            pivotDirty = false;
        }
        return cachedPivot;
    }

    /**
     * 设置实体的宽度.
     * 
     * @param width
     *            物体的宽度
     */
    public void setWidth(float width) {
        mWidth = width;
        // A size change invalidates both the layout state (dirty) and the cached pivot, because
        // CENTER, RIGHT and BOTTOM pivots scale with width and height.
        dirty = true;
        pivotDirty = true;
    }

    /**
     * 设置实体的高度.
     * 
     * @param height
     *            物体高度
     */
    public void setHeight(float height) {
        mHeight = height;
        dirty = true;
        pivotDirty = true;
    }

    /**
     * 设置实体的宽度和高度.
     * 
     * @param width
     * @param height
     */
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * 设置实体的位置。
     * 
     * @param x
     *            实体的x坐标
     */
    public void setX(float x) {
        // Only dirty is raised here; the pivot stays cached because it does not depend on
        // position.
        mPosition.x = x;
        dirty = true;
    }

    /**
     * 设置实体的位置。
     * 
     * @param y
     *            实体的y坐标
     */
    public void setY(float y) {
        mPosition.y = y;
        dirty = true;
    }

    /**
     * 设置中心x坐标
     * 
     * @param x
     */
    public void setCenterX(float x) {
        // This uses the current width, so when size and center both change, set the size first or
        // the entity ends up off-center.
        setX(x - getWidth() / 2.0f);
    }

    /**
     * 设置中心y坐标
     * 
     * @param y
     */
    public void setCenterY(float y) {
        setY(y - getHeight() / 2.0f);
    }

    /**
     * 设置实体的位置。
     * 
     * @param vector
     *            实体的位置
     */
    public void setPosition(Vector2 vector) {
        setPosition(vector.x, vector.y);
    }

    /**
     * 设置实体的位置。
     * 
     * @param x
     *            实体的x坐标
     * @param y
     *            实体的y坐标
     */
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    /**
     * 设置中心坐标
     * 
     * @param x
     * @param y
     */
    public void setCenter(float x, float y) {
        setCenterX(x);
        setCenterY(y);
    }

    /**
     * 设置中心坐标
     * 
     * @param vector
     */
    public void setCenter(Vector2 vector) {
        setCenter(vector.x, vector.y);
    }

    /**
     * 设置边界矩形的宽度、高度和位置坐标
     * 
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public void setBounds(float x, float y, float width, float height) {
        // Position is set before size; both paths raise dirty, and the size setters also mark the
        // pivot for recomputation.
        setPosition(x, y);
        setWidth(width);
        setHeight(height);
    }

    public void setOrigin(float x, float y) {
        // The vector is allocated on first use and mutated afterwards, so any reference obtained
        // earlier from getPivot sees the new values.
        if (origin == null) {
            origin = new Vector2();
        }
        origin.set(x, y);
    }

    public void setOrigin(Vector2 v) {
        setOrigin(v.x, v.y);
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        // The base class does not raise dirty here; EntityGroup's override does.
        this.visibility = visibility;
    }

    public void setScene(GameWorld scene) {
        this.scene = scene;
    }

    public GameWorld getScene() {
        return this.scene;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    public Shape2D getScreenBounds() {
        // One Rectangle per entity is refilled on each call, ignoring scale, rotation and offsets;
        // copy it if it must survive the next call.
        screenBounds.set(getX(), getY(), getWidth() , getHeight());
        return screenBounds;
    }

    public void setTouchOffsets(float all) {
        // All four sides get the same padding; positive values enlarge the touch area and negative
        // values shrink it.
        touchOffsetRight = touchOffsetTop = touchOffsetLeft = touchOffsetBottom = all;
    }

    /**
     * Argument order is top, left, bottom, right.
     */
    public void setTouchOffsets(float top, float left, float bottom, float right) {
        touchOffsetTop = top;
        touchOffsetLeft = left;
        touchOffsetBottom = bottom;
        touchOffsetRight = right;
    }

    public void setCollisionOffsets(float all) {
        collisionOffsetRight = collisionOffsetTop = collisionOffsetLeft = collisionOffsetBottom = all;
    }

    public void setCollisionOffsets(float top, float left, float bottom, float right) {
        collisionOffsetTop = top;
        collisionOffsetLeft = left;
        collisionOffsetBottom = bottom;
        collisionOffsetRight = right;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * 是否锁定更新。
     */
    public boolean isUpdateLocked() {
        return updateLocked;
    }

    public void setUpdateLocked(boolean updateLocked) {
        this.updateLocked = updateLocked;
    }

    public void setDirty(boolean updated) {
        // EntityGroup.clearDirtyFlags calls this with false after its validation pass.
        this.dirty = updated;
    }

    public boolean isDirty() {
        return dirty;
    }

    public EntityGroup getParent() {
        return this.parent;
    }

    public void setParent(EntityGroup parent) {
        // Dirty is raised only when the parent actually changes, so attachChildren can reassign
        // the same parent every frame without forcing a revalidation.
        if (parent != this.parent) {
            this.parent = parent;
            dirty = true;
        }
    }

    public void update2(float delta) {
        // elapsedTime is the sum of every delta passed here, and deltaTime keeps only the latest;
        // both are set before update runs so update can read them.
        elapsedTime += delta;
        deltaTime = delta;

        update(delta);
    }

    @Override
    public int compareTo(Entity o) {
        // Lower z-order sorts first; entities with equal z-order compare as 0.
        return getZOrder() - o.getZOrder();
    }

    public Shape2D getTouchBounds() {
        // An override shape is returned unchanged and does not follow later position or size
        // changes.
        if (touchBoundsOverride != null) {
            return touchBoundsOverride;
        }
        // The rectangle grows by each offset on its side. Example: at (10, 20), size 30 by 40, all
        // offsets 5 gives (5, 15, 40, 50). The same Rectangle instance is reused on each call.
        touchBounds.set(getX() - touchOffsetLeft, getY() - touchOffsetTop, getWidth() + touchOffsetLeft + touchOffsetRight,
                getHeight() + touchOffsetTop + touchOffsetBottom);
        return touchBounds;
    }

    public Shape2D getCollisionBounds() {
        if (collisionBoundsOverride != null) {
            return collisionBoundsOverride;
        }
        // This is built like the touch rectangle but from the collision offsets, in its own reused
        // Rectangle, so touch and collision areas can differ.
        collisionBounds.set(getX() - collisionOffsetLeft, getY() - collisionOffsetTop,
                getWidth() + collisionOffsetLeft + collisionOffsetRight, getHeight() + collisionOffsetTop
                        + collisionOffsetBottom);
        return collisionBounds;
    }

    /**
     * Passing null restores the computed rectangle.
     */
    public void setTouchBounds(Shape2D bounds) {
        touchBoundsOverride = bounds;
    }

    public void setCollisionBounds(Shape2D bounds) {
        collisionBoundsOverride = bounds;
    }

    public boolean containsPoint(Vector2 point) {
        return containsPoint(point.x, point.y);
    }

    public boolean overlaps(Entity entity) {
        // Both sides use collision bounds, so collision overrides and offsets apply to this entity
        // and to the other.
        return ShapeIntersector.overlaps(getCollisionBounds(), entity.getCollisionBounds());
    }

    public boolean containsPoint(float x, float y) {
        // Hit testing uses touch bounds, including any touch override or offsets, not the drawn
        // size.
        return getTouchBounds().contains(x, y);
    }

    public void addListener(TouchListener listener) {
        // CopyOnWriteArrayList iterators work on a snapshot, so listeners can be added or removed
        // while the list is being walked.
        listeners.add(listener);
    }

    public void addListener(final EntityAction listener) {
        // The list holds the wrapper built by EntityActions.of, not the action that was passed in.
        listeners.add(EntityActions.of(listener));
    }

    public void addListener(DragEventListener listener) {
        listeners.add(new DragListenerAdapter(listener));
    }

    public boolean removeListener(TouchListener listener) {
        return listeners.remove(listener);
    }

    public List<TouchListener> getListeners() {
        // This returns the live list; changes made through it affect this entity's listeners
        // directly.
        return listeners;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public <T> void setProperty(String key, T value) {
        // Values of any type share one map; a later put under the same key replaces the earlier
        // value.
        properties.put(key, value);
    }

    public boolean hasProperty(String key) {
        return properties.containsKey(key);
    }

    public <T> T getProperty(String key) {
        // The cast is unchecked: a missing key yields null, and a stored value of another type
        // throws ClassCastException where the caller assigns it.
        return (T) properties.get(key);
    }

    public <T> T getProperty(String key, T def) {
        // containsKey is checked, so a key stored with a null value returns null rather than def.
        return properties.containsKey(key) ? (T) properties.get(key) : def;
    }

    /**
     * 附加到当前场景的tween manager
     * 
     * @param t
     */
    public BaseTween<?> attachTween(BaseTween<?> t) {
        // The scene must already be set; the tween starts on that scene's TweenManager and is
        // returned for chaining.
        t.start(getScene().getTweenManager());
        return t;
    }

    public BaseTween<?> startTween(final Action action) {
        // The action is bound to this entity and the result of createTween is returned; this
        // method does not start it on the scene's manager itself.
        action.setTarget(this);
        return action.createTween();
    }

    public void killTweens() {
        // This kills every tween whose target is this entity in the scene's manager, and needs a
        // non-null scene.
        getScene().getTweenManager().killTarget(this);
    }

    @Override
    public void dispose() {

    }

    /**
     * 返回layoutGravity属性
     * 
     * @return
     */
    public int getLayoutGravity() {
        return layoutGravity;
    }

    /**
     * 设置layoutGravity属性<br>
     * 该属性指定了实体自身的一种停靠对齐方式<br>
     * 可选的结果可参看本类定义的常值
     * 
     * @param layoutGravity
     *            本类定义的常值 或 '或'/'and'运算结果
     */
    public void setLayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
        // This raises dirty for the owning group's layout pass but leaves the pivot alone, since
        // the pivot follows layoutOrigin, not layoutGravity.
        this.dirty = true;
    }

    /**
     * 返回layoutWidth属性
     * 
     * @return
     */
    public int getLayoutWidth() {
        return layoutWidth;
    }

    /**
     * 设置layoutWidth属性<br>
     * 该属性指定实体的宽度
     * 
     * @param layoutWidth
     *            宽度值或 WRAP_CONTENT
     */
    public void setLayoutWidth(int layoutWidth) {
        // A positive value or WRAP_CONTENT (-2) is expected; only the flag is raised here, and
        // mWidth itself is unchanged.
        this.layoutWidth = layoutWidth;
        this.dirty = true;
    }

    /**
     * 返回layoutHeight属性
     * 
     * @return
     */
    public int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * 设置layoutHeight属性<br>
     * 该属性指定实体的高度
     * 
     * @param layoutHeight
     *            高度值或 WRAP_CONTENT
     */
    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        this.dirty = true;
    }

    /**
     * 设置layoutOrigin属性<br>
     * 该属性指定实体的基准点位置<br>
     * 可选的结果可参看本类定义的常值
     * 
     * @param layoutOrigin
     *            本类定义的常值 或 '或'/'and'运算结果
     */
    public void setLayoutOrigin(int layoutOrigin) {
        this.layoutOrigin = layoutOrigin;
        // Only pivotDirty is raised, not dirty, because the origin affects the pivot and not the
        // layout.
        this.pivotDirty = true;
    }

    /**
     * 返回layoutOrigin属性
     * 
     * @return
     */
    public int getLayoutOrigin() {
        return layoutOrigin;
    }

    /**
     * 返回top属性。这个属性值由它所有者提供。
     * 
     * @return
     */
    public float getMarginTop() {
        return marginTop;
    }

    /**
     * 返回left属性。这个属性值由它所有者提供。
     * 
     * @return
     */
    public float getMarginLeft() {
        return marginLeft;
    }

    /**
     * 返回bottom属性。这个属性值由它所有者提供。
     * 
     * @return
     */
    public float getMarginBottom() {
        return marginBottom;
    }

    /**
     * 返回right属性。这个属性值由它所有者提供。
     * 
     * @return
     */
    public float getMarginRight() {
        return marginRight;
    }

    /**
     * 设置外边距。
     * 
     * @param top
     * @param left
     * @param bottom
     * @param right
     */
    public void setMargins(float top, float left, float bottom, float right) {
        this.marginTop = top;
        this.marginLeft = left;
        this.marginBottom = bottom;
        this.marginRight = right;
        // Arguments run top, left, bottom, right, the same order as setTouchOffsets.
        this.dirty = true;
    }

    /**
     * 设置外边距。
     * 
     * @param value
     */
    public void setMargins(float value) {
        this.marginTop = value;
        this.marginLeft = value;
        this.marginBottom = value;
        this.marginRight = value;
        this.dirty = true;
    }

    /**
     * 对应属性top
     * 
     * @param marginTop
     */
    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
        this.dirty = true;
    }

    /**
     * 对应属性left
     * 
     * @param marginLeft
     */
    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
        this.dirty = true;
    }

    /**
     * 对应属性bottom
     * 
     * @param marginBottom
     */
    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
        this.dirty = true;
    }

    /**
     * 对应属性right
     * 
     * @param marginRight
     */
    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
        this.dirty = true;
    }

    /**
     * 存入某个自定义的layout属性
     * 
     * @param <T>
     * @param key
     * @param value
     */
    public <T> void setLayoutParam(String key, T value) {
        // A later put under the same key replaces the earlier value.
        layoutParams.put(key, value);
    }

    /**
     * 是否包含指定的layout属性
     * 
     * @param key
     * @return
     */
    public boolean hasLayoutParam(String key) {
        return layoutParams.containsKey(key);
    }

    /**
     * 获取指定的layout属性
     * 
     * @param <T>
     * @param key
     * @return
     */
    public <T> T getLayoutParam(String key) {
        return (T) layoutParams.get(key);
    }

    /**
     * 获取指定的layout属性
     * 
     * @param <T>
     * @param key
     * @param defVal
     * @return
     */
    public <T> T getLayoutParam(String key, T defVal) {
        // As with getProperty, a key stored with null returns null rather than defVal.
        return layoutParams.containsKey(key) ? (T) layoutParams.get(key) : defVal;
    }

    /**
     * Called from update2 after elapsedTime and deltaTime are updated. Inside an EntityGroup,
     * nested groups are called here directly, while leaf children go through update2.
     */
    @Override
    abstract public void update(float delta);

    /**
     * Called by the parent group only when visibility is VISIBLE and the entity passes the camera
     * check in isInView.
     */
    abstract public void draw(com.badlogic.gdx.graphics.g2d.Batch batch);
}

/*
 * Holds one game scene: a main entity layer and a back layer, a viewport plus a second "default"
 * viewport copied from it, a tween manager, a list of repeat timers, and listeners that receive
 * string event keys. Each update call adds to the elapsed time, runs the timers, drops those that
 * have stopped, steps the tweens, and then updates the main layer and then the back layer. draw
 * renders the main layer with the caller's projection and the back layer with the default camera.
 * The lifecycle runs reset (unload, then initialize, then running = true), then start, then
 * onLoad. resize and initialize recompute the offset and scale values that positionEntity,
 * applyOffset and scaleEntity use to fit design-sized entities onto an extended axis.
 */
package com.obmebex.gdx.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.widget.LayeredPane;
import app.graphics.util.ScreenCoordUtil;
import app.task2.RepeatTimer;
import app.input.key.KeyListener;
import base.common.app.input.gesture.GestureController;
import app.input.touch.GameTouch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import app.tween.accessor.GraphicsAccessor;

/**
 * 游戏世界逻辑部分
 */
public class GameWorld {

    static final String TAG = GameWorld.class.getSimpleName();
    static final boolean DEBUG = false;

    //参考镜头坐标系统的类型
    public static final int TYPE_LEFT = 0;	//原坐标为左侧
    public static final int TYPE_CENTER = 1;	//原坐标为中心
    public static final int TYPE_RIGHT = 2;	//原坐标为右侧
    /**
     * The vertical values reuse the horizontal numbers (top is 0 like left, bottom is 2 like
     * right), so one int encodes an edge on either axis.
     */
    public static final int TYPE_TOP = 0;	//原坐标为上边
    public static final int TYPE_BOTTOM = 2;	//原坐标为下边

    /**
     * Type codes read by createViewport. Codes 0–2 build a ScalingViewport with fit, fillX or
     * fillY scaling, and codes 3–6 build stretch, fit, package FitViewport and screen viewports.
     * Any other value falls back to fit scaling, and the no-argument and two-int constructors pass
     * 0.
     */
    public static final int EXTEND_VIEWPORT_FIT = 0;
    public static final int EXTEND_VIEWPORT_FILLX = 1;   //按x坐标轴伸展
    public static final int EXTEND_VIEWPORT_FILLY = 2;   //按y坐标轴伸展

    public static final int STRETCH_VIEWPORT = 3;
    public static final int FIT_VIEWPORT = 4;
    public static final int FILL_VIEWPORT = 5;
    public static final int SCREEN_VIEWPORT = 6;

    // 场景背景
    private TextureRegion background;

    // 镜头
    protected Viewport viewport;
    /**
     * A copy of the viewport with its own y-down camera, used to draw and hit-test the back layer.
     * Moving or zooming the main camera therefore leaves the back layer in place.
     */
    protected Viewport defaultViewport;

    // 游戏逻辑计时
    private float elapsedTime;
    protected List<WorldListener> listeners;
    /**
     * The delta of the most recent update, which is handed to timers, tweens and both layers;
     * refresh() sets it to 0.
     */
    private float lastDelta;
    /**
     * Stays -1 until setZoom is called, and is only stored and returned here. Camera zoom is set
     * separately through setCameraPosition or tweenCamera.
     */
    private float zoom = -1f;

    // 补间动画管理
    protected TweenManager tweenManager;

    /** 定时任务 */
    private CopyOnWriteArrayList<RepeatTimer> tasks;

    /**屏幕偏移及缩放数量*/
    protected float offsetX = 0f;
    /**
     * Recomputed by updateViewportOffsets during resize and initialize. They keep their previous
     * values (0 and 1 at first) when the viewport is not a ScalingViewport.
     */
    protected float offsetY = 0f;
    protected float scaleX = 1f;
    protected float scaleY = 1f;

    /**是否正在运行*/
    private boolean running;
    /**是否正在更新*/
    private boolean updating;
    /**
     * Supplied each frame by WorldScreen.render through setShapeRenderer, so it is null before the
     * first rendered frame.
     */
    private ShapeRenderer shapeRenderer;

    // 场景组件
    protected KeyListener stage;
    protected EntityGroup backLayer;
    private EntityGroup mainLayer;
    /**
     * A live alias of the main layer's children list; it must be reassigned whenever mainLayer is
     * replaced, as setEntities does.
     */
    private DrawOrder entityList;
    /**
     * Created on demand by addListener(GestureListener) and set back to null by unload.
     */
    protected GestureController cameraController;   //相机控制

    /**当前更新中的定时任务*/
    private RepeatTimer currentTask;
    /**
     * The loop state is kept in fields rather than locals, so it is shared between calls; update
     * is synchronized with draw and unload.
     */
    private Iterator<RepeatTimer> updateIterator;

    public GameWorld() {
        this(GdxConfig.designWidth, GdxConfig.designHeight);
    }
    public GameWorld(int worldWidth, int worldHeight) {
        this(worldWidth, worldHeight, 0);
    }
    /**
     * Every other constructor ends here. viewport must be assigned first, because cloneViewport
     * and the layer sizes read its world size. updating starts true, although initialize turns it
     * off.
     */
    public GameWorld(Viewport viewport) {
        this.viewport = viewport;

        defaultViewport = cloneViewport(viewport);

        tweenManager = new TweenManager();
        tasks = new CopyOnWriteArrayList<RepeatTimer>();

        backLayer = new LayeredPane(getWorldWidth(), getWorldHeight());
        backLayer.setWorld(this);
        mainLayer = new LayeredPane(getWorldWidth(), getWorldHeight());
        mainLayer.setWorld(this);
        // Because this aliases the children list, getEntityCount, getEntity(int) and
        // findCollidingEntities see additions to the main layer at once.
        entityList = mainLayer.getChildren();
        listeners = new ArrayList<WorldListener>();

        updating = true;
    }
    /**
     * For example, 1280x720 with type 0 gives a fit ScalingViewport in MODE_NORMAL (see
     * createViewport).
     */
    public GameWorld(int worldWidth, int worldHeight, int type) {
        this(createViewport(worldWidth, worldHeight, type));
    }

    /**
     * @return 游戏时间
     */
    public float getElapsedTime() {
        return elapsedTime;
    }

    public void addEntity(Entity entity) {
        mainLayer.addChild(entity);
    }

    /**
     * 添加实体。index参数不被使用，请使用addEntity(Entity)代替
     *
     * @param index 实体索引
     * @param entity 实体物体
     */
    @Deprecated
    public void addEntity(int index, Entity entity) {
        mainLayer.addChild(entity);
    }

    /**
     * 添加监听器
     *
     * @param listener 消息监听器
     */
    public void addListener(WorldListener listener) {
        listeners.add(listener);
    }

    /**
     * 添加手势监听器，由相机控制（手势分发器）转发手势；没有时先创建一个。重复添加无效。
     *
     * @param listener 手势监听器
     */
    public void addListener(app.input.touch.GestureDetector2.GestureListener listener) {
        if (cameraController == null) {
            cameraController = new GestureController();
        }
        cameraController.addListener(listener);
    }

    /**
     * 将画面镜头制定到某个位置。并指定缩放倍数
     *
     * @param x 镜头X坐标
     * @param y 镜头Y坐标
     * @param zoom 镜头缩放倍数
     */
    public void setCameraPosition(float x, float y, float zoom) {
        // Writes the camera fields without calling camera.update(); WorldScreen.render updates the
        // camera at the start of each frame. The zoom cast requires an OrthographicCamera, which
        // every viewport built by createViewport and cloneViewport has.
        viewport.getCamera().position.x = x;
        viewport.getCamera().position.y = y;
        ((OrthographicCamera)viewport.getCamera()).zoom = zoom;
    }

    /**当尺寸发生改变后调用**/
    public void resize(int screenWidth, int screenHeight) {
        Gdx.app.log(TAG, "resize, new world width:" + getWorldWidth() + ", new world height:" + getWorldHeight());
        // The main viewport is updated without recentring, so its camera keeps its position. The
        // default viewport is recentred, which keeps the back layer aligned with the screen.
        getViewport().update(screenWidth, screenHeight);
        defaultViewport.update(screenWidth, screenHeight, true);

        //更新镜头效果
        updateViewportOffsets(getViewport());
        // Listeners get "resize" after the offsets are recomputed, so they can reposition with the
        // new values.
        notifyListeners("resize");
    }

    /**
     * 缩放镜头比例
     *
     * @param zoom 镜头比例
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * @return 镜头缩放比例
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * Neither running nor updating is checked here; WorldScreen.render skips the call when the
     * world is not running. Work is done in a fixed order: run the timers, prune them, step the
     * tweens, then update the main layer followed by the back layer.
     */
    public synchronized void update(float delta) {
        elapsedTime += delta;
        lastDelta = delta;

        // The iterator walks a CopyOnWriteArrayList snapshot. A timer scheduled by a running task
        // therefore first runs on the next update, and removals during the loop do not disturb it.
        updateIterator = tasks.iterator();
        while(updateIterator.hasNext()) {
            currentTask = updateIterator.next();

            if(currentTask != null) {
                currentTask.update(lastDelta);
            }
        }

        //移除已执行结束的计时器
        for (int i = tasks.size() - 1; i >= 0; i--) {
            currentTask = tasks.get(i);

            if (!currentTask.isRunning()) {
                tasks.remove(currentTask);
            }
        }

        //更新补间动画
        try {
            // Anything thrown while tweens update is caught, and printed only when printErrors is
            // set, so the layer updates below still run.
            tweenManager.update(lastDelta);
        } catch(Throwable e) {
            if(GameConfig.printErrors) {
                e.printStackTrace();
            }
        }

        mainLayer.updateChildren(lastDelta);
        backLayer.updateChildren(lastDelta);
    }

    /**
     * 初始化场景
     */
    public void initialize() {
        // This stops the updating flag, and until resumeUpdates is called getEntitiesAt skips the
        // main layer. Both viewports are then fitted to the current window with centred cameras
        // before the offsets are recomputed. running is not touched; reset sets it afterwards.
        pauseUpdates();

        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        defaultViewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        //更新偏移
        updateViewportOffsets(getViewport());

        getGameEngine().setEnabled(false);

        // Listeners get "initial" only after viewports and offsets are in place.
        notifyListeners("initial");
    }

    /**
     * 重置游戏。Initialize是reset的子方法
     */
    public void reset() {
        // Layers are disposed, tweens killed, timers cleared and the camera controller dropped
        // before initialize runs. running is set true last, so WorldScreen.render resumes only
        // once setup is finished.
        unload();
        initialize();
        running = true;
    }

    /**
     * 再次开始游戏，restart=reset+start+onLoad
     */
    public void restart() {
        reset();
        start();
        onLoad();
    }

    /**开始游戏**/
    public void start() {
        // Only raises the "start" event; no flag changes here.
        notifyListeners("start");
    }

    /** 停止游戏后调用, 本方法中需要清理资源 */
    public synchronized void unload() {
        if (mainLayer != null) {
            mainLayer.dispose();
        }
        if (backLayer != null) {
            backLayer.dispose();
        }

        tweenManager.killAll();

        // Any pending timer is discarded without running, including one-shot timers that have not
        // fired yet.
        tasks.clear();

        // While false, WorldScreen.render skips whole frames until reset sets it true again.
        running = false;
        cameraController = null;
    }

    /** 重新开始游戏后调用，默认为空 */
    public void onLoad() {}

    /**暂停更新游戏*/
    public void pauseUpdates() {
        // Within this class the flag gates only the main-layer search in getEntitiesAt; update()
        // itself does not read it.
        updating = false;
    }

    /**继续更新游戏*/
    public void resumeUpdates() {
        updating = true;
    }
    /**
     * running stays true, so WorldScreen keeps calling update and draw after "finish" is sent.
     */
    public void finish() {
        pauseUpdates();
        getGameEngine().setEnabled(false);
        notifyListeners("finish");
    }

    public int getEntityCount(){
        return entityList.size();
    }

    @Deprecated
    public void onCreate() {
    }
    public void onEnter() {
    }
    public List<Entity> getAllEntities() {
        // Main-layer leaves come first, followed by back-layer leaves.
        List<Entity> entities = mainLayer.getLeafEntities();
        entities.addAll(backLayer.getLeafEntities());
        return entities;
    }
    public TextureRegion getBackground() {
        return background;
    }
    public OrthographicCamera getCamera() {
        return getViewCamera();
    }
    public EntityGroup getMainLayer() {
        return mainLayer;
    }
    public boolean isRunning() {
        return running;
    }
    public float getLastDelta() {
        return lastDelta;
    }
    public OrthographicCamera getViewCamera() {
        return (OrthographicCamera) viewport.getCamera();
    }
    public List<Entity> getEntityList() {
        return entityList;
    }
    public GestureController getCameraController() {
        return cameraController;
    }
    public int getViewportHeight() {
        return viewport.getScreenHeight();
    }
    /**
     * World sizes are truncated to int, so a world width of 720.6 is reported as 720.
     */
    public int getWorldHeight() {
        return (int) viewport.getWorldHeight();
    }
    public int getWorldWidth() {
        return (int) viewport.getWorldWidth();
    }
    /** 世界宽度, 同 {@link #getWorldWidth()} */
    public int getWidth() {
        return getWorldWidth();
    }
    /** 世界高度, 同 {@link #getWorldHeight()} */
    public int getHeight() {
        return getWorldHeight();
    }
    public int getViewportWidth() {
        return viewport.getScreenWidth();
    }
    public Viewport getViewport() {
        return viewport;
    }
    public OrthographicCamera getDefaultCamera() {
        return (OrthographicCamera) defaultViewport.getCamera();
    }
    public boolean isUpdating() {
        return updating;
    }
    /**
     * Returns the shared GameTouch instance, which initialize and finish disable.
     */
    public GameTouch getGameEngine() {
        return GameTouch.getInstance();
    }
    public TweenManager getTweenManager() {
        return tweenManager;
    }
    public KeyListener getStage() {
        return stage;
    }
    public EntityGroup getBackLayer() {
        return backLayer;
    }
    public float getOffsetX() {
        return offsetX;
    }
    public float getOffsetY() {
        return offsetY;
    }
    public float getScaleX() {
        return scaleX;
    }
    public float getScaleY() {
        return scaleY;
    }
    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    /**刷新游戏画面**/
    public void refresh() {
        // Runs a full update with zero delta: timers, tweens and layers are stepped without
        // advancing elapsedTime, and lastDelta becomes 0.
        update(0);
    }

    /**将镜头置于中央**/
    public void centerCamera() {
        // Uses integer division, so a 1281-wide world centres at x = 640. Zoom is reset to 1.
        setCameraPosition(getWorldWidth()/2, getWorldHeight()/2, 1);
    }

    /**查找实体**/
    @SuppressWarnings("unchecked")
    public <T extends Entity> T findEntity(String name) {
        // The back layer is searched first, so a name found in both layers resolves to the
        // back-layer entity. The cast is unchecked, so asking for the wrong T fails at the caller.
        T entity = (T) backLayer.findChild(name);
        return entity == null ? (T) mainLayer.findChild(name) : entity;
    }

    /**应用视角偏移**/
    public void applyOffset(Entity entity) {
        // Adds the offsets each time it is called, so applying it twice shifts the entity twice.
        // It does nothing for other viewport types.
        if (viewport instanceof ScalingViewport) {
            entity.setX(entity.getX() + offsetX);
            entity.setY(entity.getY() + offsetY);
        }
    }

    /**
     * Each axis is handled separately. An entity is stretched only when that axis is the extended
     * one, its size is at least the minimum world size but below the actual world size, and it
     * sits at or left of/above 0 or is a Spine entity. Any other entity is only shifted. Example:
     * world width 1600, minimum width 1280, offsetX 160, scaleX 1.25. An entity 1280 wide at x = 0
     * becomes 1600 wide at x = 0, while one at x = 100 moves to 260.
     */
    public void positionEntity(Entity entity) {
        if (viewport instanceof ScalingViewport) {
            if (((ScalingViewport) viewport).getExtendedAxis() == ScalingViewport.AXIS_X &&
                    entity.getWidth() >= ((ScalingViewport) viewport).getMinWorldWidth() && entity.getWidth() < viewport.getWorldWidth() &&
                    (entity.getX() <= 0 || entity instanceof SpineAnimationEntity)) {
                entity.setX(entity.getX() * scaleX);
                entity.setWidth(entity.getWidth() * scaleX);
            } else {
                entity.setX(entity.getX() + offsetX);
            }
            // When X is the extended axis, this branch adds offsetY, which updateViewportOffsets
            // set to 0, so Y is left unchanged.
            if (((ScalingViewport) viewport).getExtendedAxis() == ScalingViewport.AXIS_Y &&
                    entity.getHeight() >= ((ScalingViewport) viewport).getMinWorldHeight() && entity.getHeight() < viewport.getWorldHeight() &&
                    (entity.getY() <= 0 || entity instanceof SpineAnimationEntity)) {
                entity.setY(entity.getY() * scaleY);
                entity.setHeight(entity.getHeight() * scaleY);
            } else {
                entity.setY(entity.getY() + offsetY);
            }
        }
    }

    /**根据像素变化缩放entity比例**/
    public void scaleEntity(Entity entity) {
        // Scales position and size on the extended axis with no offset and no size test. With
        // scaleX 1.25, x = 100 and width 200 become 125 and 250. Calling it again compounds the
        // scale.
        if (viewport instanceof ScalingViewport) {
            if (((ScalingViewport) viewport).getExtendedAxis() == ScalingViewport.AXIS_X) {
                entity.setX(entity.getX() * scaleX);
                entity.setWidth(entity.getWidth() * scaleX);
            }
            if (((ScalingViewport) viewport).getExtendedAxis() == ScalingViewport.AXIS_Y) {
                entity.setY(entity.getY() * scaleY);
                entity.setHeight(entity.getHeight() * scaleY);
            }
        }
    }

    /** 跳转场景时执行 */
    public void transition(JadeGame oldGame, JadeGame newGame, Runnable completionCallback) {
        // The default ignores both games and runs the callback at once, with no animation.
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    public void setViewport(Viewport viewport) {
        // Only the field is replaced. defaultViewport is not rebuilt, and the offsets change only
        // on the next resize or initialize.
        this.viewport = viewport;
    }
    public void setBackground(TextureRegion background) {
        this.background = background;
    }
    public void setStage(KeyListener stage) {
        this.stage = stage;
    }
    public void setCameraController(GestureController cameraController) {
        this.cameraController = cameraController;
    }
    /**绘制游戏**/
    public synchronized void draw(Batch batch) {
        if (GameConfig.debugDraw) {
            if(GameConfig.debugLog) {
                Gdx.app.log(TAG, "draw start");
            }
        }

        // The main layer uses whatever projection the caller set; WorldScreen sets the main
        // camera's combined matrix. The back layer is drawn afterwards, so it paints over the main
        // layer.
        mainLayer.draw(batch);

        if (backLayer != null) {
            // Switches to the default camera for the back layer, then restores the main camera's
            // matrix so later draws in the same batch use world coordinates again.
            batch.setProjectionMatrix(defaultViewport.getCamera().combined);
            backLayer.draw(batch);
            batch.setProjectionMatrix(viewport.getCamera().combined);
        }
    }

    /**移除某一个物体**/
    public boolean removeEntity(Entity entity) {
        // Only the main layer is searched; back-layer entities are not removed here.
        return mainLayer.removeChild(entity);
    }

    /**通知所有监听器**/
    public void notifyListeners(String key, String... vars) {
        // The loop is by index, so a listener added during a callback also receives this event,
        // and removing one during the loop can skip the next listener.
        for(int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(this, key, vars);
        }
    }

    /**移除监听器**/
    public void removeListener(WorldListener listener) {
        listeners.remove(listener);
    }

    /**移除所有监听器**/
    public void clearListeners() {
        listeners.clear();
    }

    public void setShapeRenderer(ShapeRenderer shapeRenderer) {
        this.shapeRenderer = shapeRenderer;
    }

    /**
     * 尽可能地根据现有的镜头状态，复制一份同样的镜头
     */
    private static Viewport cloneViewport(Viewport oldViewport) {
        // Builds a fresh y-down camera and picks a matching viewport type. libGDX's FitViewport is
        // checked before the package FitViewport, so order decides which branch matches. For a
        // ScalingViewport, the minimum world size, scaling and scaling mode are copied rather than
        // the current world size. Any unmatched type becomes a fit ScalingViewport of the same
        // world size.
        OrthographicCamera defaultCamera = new OrthographicCamera();
        defaultCamera.setToOrtho(true);
        defaultCamera.update();

        float worldWidth = oldViewport.getWorldWidth();
        float worldHeight = oldViewport.getWorldHeight();

        Viewport newViewport;
        if (oldViewport instanceof com.badlogic.gdx.utils.viewport.StretchViewport) {
            newViewport = new com.badlogic.gdx.utils.viewport.StretchViewport(worldWidth, worldHeight, defaultCamera);
        } else if (oldViewport instanceof com.badlogic.gdx.utils.viewport.FitViewport) {
            newViewport = new com.badlogic.gdx.utils.viewport.FitViewport(worldWidth, worldHeight, defaultCamera);
        } else if (oldViewport instanceof FitViewport) {
            newViewport = new FitViewport(worldWidth, worldHeight, defaultCamera);
        } else if (oldViewport instanceof ScreenViewport) {
            newViewport = new ScreenViewport(defaultCamera);
        } else if (oldViewport instanceof ScalingViewport) {
            ScalingViewport oldS = (ScalingViewport) oldViewport;
            ScalingViewport extendingViewport = new ScalingViewport(oldS.getMinWorldWidth(), oldS.getMinWorldHeight(), oldS.getScaling(), defaultCamera);
            extendingViewport.setScalingMode(oldS.getScalingMode());
            newViewport = extendingViewport;
        } else {
            // by default we take the fit model to update viewport
            newViewport = new ScalingViewport(worldWidth, worldHeight, Scaling.fit, defaultCamera);
        }

        return newViewport;
    }

    /**设置当前游戏的实体**/
    public void setEntities(EntityGroup entities) {
        this.mainLayer = entities;
        // Repoints entityList so the list-based methods follow the new layer. setWorld is not
        // called on the new layer here.
        entityList = mainLayer.getChildren();
    }

    /**查找游戏实体**/
    @SuppressWarnings("unchecked")
    public <T extends Entity> T getEntity(int index) {
        // Indexes the main layer's children directly, so an out-of-range index throws. The cast is
        // unchecked.
        return (T) entityList.get(index);
    }
    /**查找实体**/
    public <T extends Entity> T getEntity(String entityTag) {
        return findEntity(entityTag);
    }

    /**替换游戏实体**/
    public void replaceEntity(Entity oldEntity, Entity newEntity) {
        mainLayer.replaceChild(oldEntity, newEntity);
    }

    /** 查找与实体处于同一层并且重叠的其他实体 */
    public List<Entity> findCollidingEntities(Entity e, int layer) {
        List<Entity> result = new ArrayList<Entity>();
        // Only main-layer entities are considered, and e itself is excluded. An entity counts if
        // its z-order equals layer and it overlaps e. Results come back in reverse list order,
        // last child first.
        for(int i = entityList.size() - 1; i >= 0; i--) {
            Entity otherEntity = entityList.get(i);
            if(otherEntity != e && otherEntity.getZOrder() == layer && otherEntity.overlaps(e))
                result.add(otherEntity);
        }
        return result;
    }

    /** 延迟执行一次任务 */
    public RepeatTimer schedule(Runnable run, float firstTime) {
        // One-shot: no interval and zero repeats.
        return schedule(run, firstTime, 0, 0);
    }

    /** 延迟后按间隔重复执行任务 */
    public RepeatTimer schedule(Runnable run, float firstTime, float subsequentTime) {
        // Integer.MAX_VALUE repeats, so the timer keeps firing until it stops running.
        return schedule(run, firstTime, subsequentTime, Integer.MAX_VALUE);
    }

    /** Schedules a new timer */
    public RepeatTimer schedule(Runnable run, float firstTime, float subsequentTime, int repeatCount) {
        // 强制重复数不少于0
        if (repeatCount < 0) {
            repeatCount = 0;
        }

        // The timer is returned so the caller can stop it. Once isRunning() is false, the next
        // update removes it.
        RepeatTimer timer = new RepeatTimer(run, firstTime, subsequentTime, repeatCount);
        tasks.add(timer);
        return timer;
    }

    /**在某个位置获取物体集合**/
    public List<Entity> getEntitiesAt(float x, float y) {
        List<Entity> entities = new ArrayList<Entity>();

        if(backLayer != null) {
            // For the back layer, the screen point is converted to viewport space and then to
            // default-camera world coordinates. The main layer receives the raw x and y.
            // Back-layer hits come first in the result.
            Vector2 selectionPoint = ScreenCoordUtil.toViewportPoint(this, new Vector2(x, y));
            selectionPoint = ScreenCoordUtil.toWorldPoint(getDefaultCamera(), selectionPoint);
            entities.addAll(backLayer.findEntitiesAt(selectionPoint.x, selectionPoint.y));
        }

        if (updating && mainLayer != null) {
            entities.addAll(mainLayer.findEntitiesAt(x, y));
        }

        return entities;
    }

    /**
     * 根据类型创建视口
     */
    private static Viewport createViewport(int technologyWidth, int technologyHeight, int type) {
        // Every viewport gets a new y-down camera. FILL_VIEWPORT builds the package FitViewport,
        // whereas FIT_VIEWPORT builds libGDX's.
        OrthographicCamera defaultCamera = new OrthographicCamera();
        defaultCamera.setToOrtho(true);
        defaultCamera.update();

        Viewport viewport;
        if (type == STRETCH_VIEWPORT) {
            viewport = new com.badlogic.gdx.utils.viewport.StretchViewport(technologyWidth, technologyHeight, defaultCamera);
        } else if (type == FIT_VIEWPORT) {
            viewport = new com.badlogic.gdx.utils.viewport.FitViewport(technologyWidth, technologyHeight, defaultCamera);
        } else if (type == FILL_VIEWPORT) {
            viewport = new FitViewport(technologyWidth, technologyHeight, defaultCamera);
        } else if (type == SCREEN_VIEWPORT) {
            viewport = new ScreenViewport(defaultCamera);
        }
        else if (type == EXTEND_VIEWPORT_FIT) {
            viewport = new ScalingViewport(technologyWidth, technologyHeight, Scaling.fit, defaultCamera);
        } else if (type == EXTEND_VIEWPORT_FILLX) {
            viewport = new ScalingViewport(technologyWidth, technologyHeight, Scaling.fillX, defaultCamera);
        } else if (type == EXTEND_VIEWPORT_FILLY) {
            viewport = new ScalingViewport(technologyWidth, technologyHeight, Scaling.fillY, defaultCamera);
        } else {
            viewport = new ScalingViewport(technologyWidth, technologyHeight, Scaling.fit, defaultCamera);
        }

        // For example, a 1280x720 design gets MODE_NORMAL, while 720x1280 or 720x720 gets
        // MODE_SWAPPED.
        if (viewport instanceof ScalingViewport) {
            int scalingMode;
            // A wide design treats portrait screens as rotated; a square or tall design treats
            // landscape screens as rotated.
            if (technologyWidth > technologyHeight) {
                scalingMode = ScalingViewport.MODE_NORMAL;
            } else {
                scalingMode = ScalingViewport.MODE_SWAPPED;
            }
            ((ScalingViewport)viewport).setScalingMode(scalingMode);
        }

        return viewport;
    }

    /**更新视口偏移及缩放**/
    private void updateViewportOffsets(Viewport newViewport) {
        // Half of getScaleDelta() becomes the offset, and scale = world size / (world size -
        // delta). Example: world height 1000 and delta 200 give offsetY 100 and scaleY 1000/800 =
        // 1.25. Any axis other than AXIS_X is treated as the Y case.
        if (newViewport instanceof ScalingViewport) {
            ScalingViewport tempViewport = (ScalingViewport)newViewport;
            if (tempViewport.getExtendedAxis() == ScalingViewport.AXIS_X) {    //横向延长
                offsetX = (tempViewport.getScaleDelta()) / 2f;
                offsetY = 0;
                scaleX = tempViewport.getWorldWidth() / (tempViewport.getWorldWidth() - tempViewport.getScaleDelta());
                scaleY = 1f;
            } else {
                offsetX = 0;
                offsetY = (tempViewport.getScaleDelta()) / 2f;
                scaleX = 1f;
                scaleY = tempViewport.getWorldHeight() / (tempViewport.getWorldHeight() - tempViewport.getScaleDelta());
            }
        }
    }

    public void updateDepths() {
        // Each entity's z-order becomes its list index, so the first child gets 0; the walk
        // direction does not change the result.
        for (int i = entityList.size() - 1; i >= 0; i--) {
            entityList.get(i).setZOrder(i);
        }
    }

    /**镜头拉近并且移动至某一位置**/
    public Timeline tweenCamera(float x, float y, float zoom, float duration) {
        // The zoom and the move run in parallel; the whole takes duration.
        Timeline timeline = Timeline.createParallel()
                .push( Tween.to(viewport.getCamera(), GraphicsAccessor.ZOOM, duration).target(zoom) )
                .push( Tween.to(viewport.getCamera(), GraphicsAccessor.XY, duration).target(x, y) )
                .start(getTweenManager());
        // The timeline is already started on this world's tween manager, so it advances only
        // inside update(). It is returned so the caller can attach callbacks or kill it.
        return timeline;
    }

    /**镜头拉近并且移动至中心**/
    public Timeline tweenToCenter(float duration) {
        // Integer division as in centerCamera; the zoom target is 1.
        return tweenCamera(getWorldWidth()/2, getWorldHeight()/2, 1, duration);
    }
}

/*
 * A libGDX Game base that pairs a scene of type A, which owns assets and music, with a world of
 * type W, both built by subclasses in create() and torn down in dispose(). Each render() advances
 * the scene's asset loading and then draws the current screen with a clamped frame delta. State
 * lives in a set of flags: loaded is set by loadAssets on success, locked makes finishWith notify
 * its listener once until unlock() or a reset, and quit/cancelExit sit on top of pause/resume to
 * freeze time and music.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import app.asset.preload.PreloadListener;
import app.audio.ManagedMusic;
import app.resource.tracking.ResourceTracker;
import app.input.touch.GameTouch;

import java.util.List;

/** Modular Game
 * 游戏基础模块
 */
public abstract class ModularGame<W extends GameWorld, A extends GameAsset> extends Game {

    static final String TAG = "ModularGame";

    protected String[] args = new String[0]; // 参数列表

    protected A scene;

    protected W world;

    protected int index; // 模块游戏序号

    /**
     * render() clamps each frame's delta to this value; for example, a 0.2 s hitch becomes 1/24 ≈
     * 0.0417 s, and any value of zero or below turns the clamp off.
     */
    protected float frameDelta = MAX_FRAME_DELTA; // 每帧最大时间间隔, <= 0 时忽略

    /** 容错最大间隔 */
    public static final float MAX_FRAME_DELTA = 1 / 24f;

    private GameListener listener;

    // 已启动
    private boolean started = false;

    // 标记加载完成
    private boolean loaded = false;

    // 场景切换中
    private boolean transitioning = false;

    // 状态暂停
    private boolean paused = false;

    // 退出
    private boolean exited = false;

    // 锁定模块 结束时锁定，防止重复回调
    private boolean locked = false;

    public ModularGame() {
    }

    public abstract A createScene();

    public abstract W createWorld();

    public abstract String getName();

    public abstract String getGameId();

    protected void setWorld(W world) {
        this.world = world;
    }

    protected void setScene(A scene) {
        this.scene = scene;
    }

    @Override
    public WorldScreen getScreen() {
        // Casts the Game's screen field, so any screen set on this game must be a WorldScreen or
        // this throws ClassCastException.
        return (WorldScreen) screen;
    }

    /**
     * 异步加载资源。 默认设置Progress回调，开始加载资源。
     */
    public void loadAssets(final PreloadListener listener) {
        // Needs scene, so call this only after create(); only onSuccess sets loaded, so after an
        // error isLoaded() stays false.
        scene.loadCustomAssets(new PreloadListener() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                loaded = true;
                listener.onSuccess();
            }

            @Override
            public void onError(String errorFile) {
                listener.onError(errorFile);
            }
        });
    }

    public void finish() {
        finishWith(null);
    }

    public void unlock() {
        if (Gdx.app != null) {
            // Deferred to the application thread, so clearing the lock and restarting the world
            // happen between frames; with no Gdx.app, nothing happens.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    locked = false;
                    getWorld().restart();
                }
            });
        }
    }

    @Override
    public void create() {
        scene = createScene();
        world = createWorld();
        // resetFlags also clears started, so started must be set after it.
        resetFlags();
        started = true;
        // 注册到资源追踪
        ResourceTracker.register(this);
    }

    @Override
    public void dispose() {
        // 卸载screen
        if (screen != null) {
            // The screen is hidden before it is disposed, matching libGDX's screen lifecycle.
            screen.hide();
            screen.dispose();
            screen = null;
        }

        // 卸载touch
        GameTouch.getInstance().clearWorld(getWorld());

        // 卸载当前游戏世界
        if (world != null) {
            world.unload();
            world = null;
        }

        // 卸载当前游戏资源
        if (scene != null) {
            scene.dispose();
            scene = null;
        }

        resetFlags();

        // 注销
        ResourceTracker.unregister(this);
    }

    /** 可重载此方法。注册场景所需资源 */
    protected void registerAssets(AssetList assets) {
        long startTime = GameConfig.DEBUG ? System.currentTimeMillis() : 0;

        // With null assets the scene keeps whatever listener it had before.
        if (assets != null) {
            scene.setListener(assets);
        }

        // The scene queues its assets even when assets is null; the listener set earlier is then
        // kept.
        scene.clearCustomAssets();

        if (GameConfig.DEBUG) {
            long duration = System.currentTimeMillis() - startTime;
            Gdx.app.log(TAG, "async register assets to loading queue, count:" + getScene().getLoadingCount() + ", duration:" + duration);
        }
    }

    /**
     * The first call locks and notifies; later calls return at once until unlock() or resetFlags
     * clears locked. The lock is set even when no listener is registered.
     */
    public void finishWith(Object data) {
        // 防穿透
        if (locked) {
            return;
        }
        locked = true;
        // 回调
        if (listener != null) {
            listener.onFinish(this, data);
        }
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setArgs(String... args) {
        // Stores the array as given; isSameAs and getFirstArg read it directly.
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }

    /** 同 {@link #setArgs(String...)} */
    public void setArguments(String... args) {
        setArgs(args);
    }

    /** 同 {@link #getArgs()} */
    public String[] getArguments() {
        return getArgs();
    }

    public A getScene() {
        return scene;
    }

    public W getWorld() {
        return world;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getFrameDelta() {
        return frameDelta;
    }

    public void setFrameDelta(float frameDelta) {
        this.frameDelta = frameDelta;
    }

    /** 重置状态 */
    private void resetFlags() {
        started = false;
        loaded = false;
        transitioning = false;
        paused = false;
        exited = false;
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    public synchronized boolean isExited() {
        return exited;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized boolean isTransitioning() {
        return transitioning;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    @Override
    public synchronized void pause() {
        // Only tracks that are playing get paused, so tracks that were already stopped are not
        // touched by resume() later.
        paused = true;
        if (getScene() != null) {
            List<ManagedMusic> musics = getScene().getMusics();
            for (int i = 0; i < musics.size(); i++) {
                ManagedMusic music = musics.get(i);
                if (music != null && music.isPlaying()) {
                    music.pause();
                }
            }
        }
        super.pause();
    }

    @Override
    public synchronized void resume() {
        paused = false;
        // After quit(), resume keeps music paused and skips super.resume() until cancelExit() clears
        // exited.
        if (!exited) {
            if (getScene() != null) {
                List<ManagedMusic> musics = getScene().getMusics();
                for (int i = 0; i < musics.size(); i++) {
                    ManagedMusic music = musics.get(i);
                    // Resumes only tracks in the paused state, so only those halted by pause() or
                    // otherwise left paused restart.
                    if (music != null && music.isPaused()) {
                        music.resume();
                    }
                }
            }
            super.resume();
        }
    }

    public synchronized void reset() {
        // After reloading assets and resetting the world, transitioning mirrors whether the world
        // reports itself running.
        scene.reloadAll();
        world.reset();
        if (getWorld().isRunning()) {
            transitioning = true;
        } else {
            transitioning = false;
        }
    }

    @Override
    public synchronized void render() {
        // While exited or paused, the screen still renders but gets a delta of 0, so time-based
        // updates freeze.
        float delta = (exited || paused) ? 0 : Gdx.graphics.getDeltaTime();
        if (frameDelta > 0 && delta > frameDelta) {
            // 限制最大帧间隔
            delta = frameDelta;
        }

        // 处理加载逻辑
        if (scene != null) {
            // Loading advances each frame whatever the delta, so assets keep loading while paused.
            scene.updateLoading();
        }

        // 渲染画面
        if (screen != null) {
            screen.render(delta);
        }
    }

    public synchronized void quit() {
        // 标记退出并暂停
        exited = true;
        pause();
    }

    public synchronized void cancelExit() {
        // exited must be cleared first, or the resume() call below would skip everything.
        exited = false;
        resume();
    }

    public boolean isSameAs(ModularGame target) {
        // True only for the same non-null game id and args equal element by element; for example,
        // id "g" with ["1","2"] matches ["1","2"] but not ["1"], which fails the length check. A
        // null game id always gives false.
        if (target != null && getGameId() != null && getGameId().equals(target.getGameId()) && getArgs().length == target.getArgs().length) {
            boolean same = true;
            for (int i = 0; i < getArgs().length; i++) {
                if (!getArgs()[i].equals(target.getArgs()[i])) {
                    same = false;
                    break;
                }
            }
            return same;
        }
        return false;
    }

    public String getFirstArg() {
        // Returns "" when there are no args or the first one is null or empty.
        return (getArgs().length > 0 && getArgs()[0] != null && getArgs()[0].length() > 0) ? getArgs()[0] : "";
    }
}

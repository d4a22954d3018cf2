/*
 * Runs the libGdx application as a stack of JadeGame scenes, with a list of overlay scenes drawn
 * above the top one. Starting a scene preloads its file entries, creates it, plays the old world's
 * transition, preloads the game, optionally waits on pending downloads and then calls launchGame.
 * launchGame publishes the scene through ServiceLocator, starts its world and sets its screen;
 * only after that succeeds is the scene pushed and the old top disposed. goBack and
 * returnToPreviousGame unwind the stack to the nearest lower entry whose flag bit 1 is clear. Each
 * render draws the top scene, then the overlays, then advances asset loading for the top scene or,
 * if it has nothing queued, for the first pending game.
 */
package com.obmebex.gdx.game;

import aurelienribon.tweenengine.Tween;
import app.asset.GameAssetManager;
import app.input.touch.GameTouch;
import app.plugin.EventTracker;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin.ShareListener;
import app.plugin.UsageStore;
import app.asset.preload.PreloadListener;
import app.tween.accessor.EntityAccessor;
import app.tween.accessor.FloatArrayAccessor;
import app.tween.accessor.FloatHolderAccessor;
import app.tween.accessor.GraphicsAccessor;
import app.tween.accessor.SpriteAccessor;
import app.tween.accessor.ToggleHolderAccessor;
import app.tween.accessor.Vector2Accessor;
import app.tween.accessor.Vector3Accessor;
import game.tween.value.FloatHolder;
import game.tween.value.OnceRunnable;
import app.util.Stopwatch;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.FloatArray;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeFileEntry;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeGameLoader;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionLogger;
import com.obmebex.gdx.log.ExceptionReporter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** 游戏启动器 */
public class GameLauncher extends com.badlogic.gdx.Game {

    static final String LOG_TAG = "GameLauncher";

    /**
     * The launcher is reached through ServiceLocator.gdxGame rather than through a field of this
     * class.
     */
    public static GameLauncher getInstance() {
        return ServiceLocator.gdxGame;
    }

    /**
     * Main scenes, with the current game on top. Entries below the top may already be disposed,
     * which is why returning to one calls create when isStarted is false.
     */
    Stack<JadeGame> gameStack = new Stack<JadeGame>();
    /**
     * Scenes rendered after the main scene each frame. The newest one receives touch input, and
     * each is added with screen clearing disabled.
     */
    List<JadeGame> overlayGames = new ArrayList<JadeGame>();
    /**
     * Games waiting for asset loading. render advances only the first entry, and only while the
     * current game has nothing left to load.
     */
    List<JadeGame> pendingGames = new ArrayList<JadeGame>();

    public static final int MODE_NORMAL = 0X0000;
    public static final int MODE_RESTART = 0X0001;

    /**
     * True from the start of a switch until the new world's input is enabled, a launch fails, or a
     * back press shows the exit prompt; read through isLaunching.
     */
    private boolean launching = false;

    public static final String STORAGE_DIR = "storage";

    private GameAssetManager assetManager;
    private Object userData;

    /**
     * Loads the game class by name with an empty argument array; startGameWithArgs throws
     * AppRuntimeException if the loader returns null.
     */
    public synchronized void startGameByName(String n) {
        startGameWithArgs(n, new String[]{});
    }

    /**
     * 当前场景出错后, 恢复到前一个场景
     */
    private void recoverFromError() {
        // Called from render when the main scene throws. The return is posted, so it happens on a
        // later frame.
        returnToPreviousGame();
    }

    /**
     * 返回前一个游戏
     */
    public void returnToPreviousGame() {
        // Posted, so the stack is changed outside the current render or callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Captured before the stack changes, so it can be disposed after the previous game
                // has launched.
                JadeGame oldGame = getCurrentGame();
                // revert last transaction
                JadeGame previousGame = getPreviousVisibleGame();
                if (previousGame != null) {
                    // startGame disposed the game below the top when the next one came up, so it is
                    // created again here, as goBack does; recoverFromError comes here directly.
                    if (!previousGame.isStarted()) {
                        previousGame.create();
                    }

                    // launchGame still sees oldGame as current here, so the transition runs from
                    // it to previousGame.
                    if (launchGame(previousGame)) {
                        // 恢复历史
                        gameStack.pop();
                        // Pops the old top, then every entry above previousGame, including those
                        // skipped for flag bit 1. Example: with stack [A, B(flag 1), C] and C on
                        // top, C is popped, then B, and A stays on top.
                        while (gameStack.peek() != previousGame) {
                            gameStack.pop();
                        }
                        GameTouch.getInstance().setWorld(previousGame.getWorld());
                        // goBack may have queued previousGame for loading, so it is dropped from
                        // the pending list once it is shown.
                        pendingGames.remove(previousGame);

                        if (oldGame != null) {
                            oldGame.dispose();
                            System.gc();
                        }
                        // 只清除覆盖场景
                        clearOverlays();
                    }

                } else {
                    // When no visible game lies below the top, this is treated as a back press at
                    // the root, which prompts or exits.
                    handleBackPress();
                }
            }
        });
    }

    /**
     * Returns null when the stack is empty, which callers read as no scene running.
     */
    public JadeGame getCurrentGame() {
        if (!gameStack.empty()) {
            return gameStack.peek();
        }
        return null;
    }

    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * 点击返回键，按一次，应用程序提示，如果在三秒内再按一次，则退出应用程序
     */
    public void handleBackPress() {
        JadeGame current = getCurrentGame();
        // A current game with flag bit 1 set ignores back presses entirely.
        if (current != null && (current.getFlags() & 1) == 1) {
            return;
        }

        // A second press within BACK_PRESS_INTERVAL_MS exits, except on iOS, where nothing
        // happens. Example: presses at t=10000 and t=12500 exit; presses at t=10000 and t=13500
        // show the toast again and restart the timer.
        if (System.currentTimeMillis() - lastBackPressTime < BACK_PRESS_INTERVAL_MS) {
            if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                Gdx.app.exit();
            }
        } else {
            ServiceLocator.platform.showToast("再按一次返回键退出应用程序");

            lastBackPressTime = System.currentTimeMillis();

            // Clears the flag set by goBack, since no scene switch follows this prompt.
            launching = false;
        }
    }

    /**
     * 返回操作: 有覆盖层时移除最上层的覆盖层, 否则返回上一个场景
     */
    public synchronized void goBack() {
        // Overlays are closed newest first, one per call, before the stack is unwound.
        if (overlayGames.size() > 0) {
            removeOverlay(overlayGames.get(overlayGames.size() - 1));
        } else {
            launching = true;

            final JadeGame current = getCurrentGame();
            if (current == null) {
                handleBackPress();
                return;
            }

            final JadeGame previous = getPreviousVisibleGame();
            if (previous != null) {
                // Releases the current game's downloads before the previous game's file entries
                // are preloaded.
                ServiceLocator.downloads.release(current);

                preloadAssets(previous, new Runnable() {

                    @Override
                    public void run() {
                        if (!previous.isStarted()) {
                            previous.create();
                        }
                        // Stops the current world and its asset loading before the outgoing
                        // transition starts.
                        current.getWorld().stop();
                        current.getAsset().stopLoading();

                        // Queues the previous game's assets only when no downloads are running, so
                        // render() pulls them in while the transition plays.
                        if (!ServiceLocator.downloads.hasDownloads()) {
                            loadGameAssetAsync(previous);
                        }

                        // The next steps run only when this transition calls back.
                        current.getWorld().transition(current, previous, new Runnable() {

                            @Override
                            public void run() {
                                // The previous visible game is looked up again after the
                                // transition instead of reusing previous.
                                JadeGame target = getPreviousVisibleGame();
                                if (target != null) {
                                    preloadGameThenRun(target, new Runnable() {

                                        @Override
                                        public void run() {
                                            // returnToPreviousGame posts the actual stack change
                                            // to a later frame.
                                            returnToPreviousGame();
                                        }
                                    });
                                } else {
                                    handleBackPress();
                                }
                            }
                        });
                    }
                });
            } else {
                handleBackPress();
            }
        }
    }

    /**
     * Calls quit on the top scene and on every overlay; resumeGames calls cancelExit on the same
     * set.
     */
    public void suspendGames() {
        if (!gameStack.isEmpty()) {
            gameStack.peek().quit();
        }

        for (JadeGame game : overlayGames) {
            game.quit();
        }
    }

    /**
     * Disposes the overlays, then every stacked scene, leaving both lists empty.
     */
    public void disposeAllGames() {
        clearOverlays();
        clearStack();
        System.gc();
    }

    // clear overlay games
    public void clearOverlays() {
        for (JadeGame game : overlayGames) {
            game.dispose();
        }
        overlayGames.clear();

        // Touch input falls back to the top main scene when it exists and has a world.
        if (!gameStack.isEmpty()
                && gameStack.peek() != null
                && gameStack.peek().getWorld() != null) {
            GameTouch.getInstance().setWorld(gameStack.peek().getWorld());
        }
    }

    public void clearStack() {
        // Disposes the stack from bottom to top before emptying it.
        for (int i = 0; i < gameStack.size(); i++) {
            gameStack.get(i).dispose();
        }
        gameStack.clear();
    }

    public JadeGame getPreviousVisibleGame() {
        // Scans downward from the entry just below the top and returns the first one whose flag
        // bit 1 is clear. It returns null when the stack has fewer than two entries or every lower
        // entry has the bit set. Example: flags [0, 1, 0], bottom to top, return the bottom entry.
        for (int i = gameStack.size() - 2; i >= 0; i--) {
            if ((gameStack.get(i).getFlags() & 1) != 1) {
                return gameStack.get(i);
            }
        }
        return null;
    }

    public int countBackgroundGames() {

        int count = 0;

        // Same scan as getPreviousVisibleGame, but it counts matches instead of stopping; the top
        // entry is never counted.
        for (int i = gameStack.size() - 2; i >= 0; i--) {
            if ((gameStack.get(i).getFlags() & 1) != 1) {
                count++;
            }
        }

        return count;
    }

    /**
     * 启动游戏
     * 
     * @return 启动是否成功
     */
    private boolean launchGame(JadeGame game) {
        // Any Throwable from setup, reset, world start, transition or screen creation lands in the
        // catch, which disposes this game.
        try {
            if (GameConfig.LOG_LAUNCH) {
                Gdx.app.log(LOG_TAG, "launch game, game:" + game.getName());
            }

            // timer stays null unless LOG_TIMING is set, and every use of it below sits behind
            // that same flag.
            Stopwatch timer = null;
            if (GameConfig.LOG_TIMING) {
                timer = new Stopwatch();
                timer.start();
            }

            // Publishes the game's world, asset holder and item through ServiceLocator, so reset
            // and start below run with these globals already pointing at it.
            ServiceLocator.game = game;
            ServiceLocator.world = game.getWorld();
            ServiceLocator.asset = game.getAsset();
            ServiceLocator.item = game.getItem();

            // A game whose isLoaded is true skips reset, and its world is only started again.
            if (!game.isLoaded()) {
                if (GameConfig.LOG_TIMING) {
                    Gdx.app.log(LOG_TAG, "load game:" + game.getName());
                }
                game.reset();
                if (GameConfig.LOG_TIMING) {
                    Gdx.app.log(LOG_TAG, "game loaded, timestamp:" + timer.elapsedMillis());
                }
            }

            if (GameConfig.LOG_TIMING) {
                Gdx.app.log(LOG_TAG, "show game," + game.getName() + ", timestamp:" + timer.elapsedMillis());
            }

            // start new game
            game.getWorld().start();
            // 与 GameWorld.restart() 相同的顺序 (reset, start, onLoad): 世界已载入并开始
            game.getWorld().onLoad();

            if (GameConfig.LOG_TIMING) {
                Gdx.app.log(LOG_TAG, "show appear animation, timestamp:" + timer.elapsedMillis());
            }

            final Stopwatch t = timer;

            // getCurrentGame is still the outgoing scene here, because callers push or pop the
            // stack only after launchGame returns true.
            game.getWorld().transition(getCurrentGame(), game, new Runnable() {
                @Override
                public void run() {
                    if (GameConfig.LOG_TIMING) {
                        Gdx.app.log(LOG_TAG, "appear animation finished, timestamp:" + t.elapsedMillis());
                    }

                    // 一切事物都安置妥当, 可以使用输入
                    if (game.getWorld().getInputDelay() == -1) {
                        game.getWorld().enableInput();

                        launching = false;
                    }
                }
            });
            // A positive delay instead schedules enabling on the world. With a delay of 0, neither
            // branch enables input or clears launching.
            if (game.getWorld().getInputDelay() > 0) {
                game.getWorld().schedule(new Runnable() {
                    @Override
                    public void run() {
                        game.getWorld().enableInput();

                        launching = false;
                    }
                }, game.getWorld().getInputDelay());
            }

            // The new game's screen is created last, after its world has started and the
            // transition has begun.
            game.setScreen(new WorldScreen(game.getWorld()));

            return true;
        } catch (Throwable ex) {
            // new game fail to start
            game.dispose();

            launching = false;

            ExceptionLogger.log(this, ex);

            // The still-current game is told the launch failed.
            if (getCurrentGame() != null) {
                getCurrentGame().onLaunchFailed();
            } else {
                // 没有可用场景，执行返回操作
                handleBackPress();
            }
            return false;
        }
    }

    /**
     * Runs afterLoad at once when the game has no file entries. Otherwise it runs once
     * ServiceLocator.downloads reports success, with a retry dialog after each error.
     */
    public void preloadAssets(JadeGame game, Runnable afterLoad) {
        JadeFileEntry[] entries = game.getFileEntries();

        if (entries.length > 0) {
            preloadAndRun(null, entries, false, afterLoad);
        } else {
            // 无文件需要加载，直接执行
            afterLoad.run();
        }
    }

    public synchronized void startGame(final JadeGame game) {
        // Sequence: release the old game's downloads, preload the file entries, create, stop the
        // old world and play its transition, preload the game, wait for pending downloads, then
        // launch, push and dispose the old top.
        launching = true;

        if (GameConfig.LOG_LAUNCH) {
            if (Gdx.app.getApplicationLogger() instanceof ExceptionReporter2) {
                ((ExceptionReporter2) Gdx.app.getApplicationLogger()).report(":heart:");
            }

            Gdx.app.log(LOG_TAG, " start game, game:" + game.getName());
            String[] arguments = game.getArgs();
            if (arguments != null) {
                for (int i = 0; i < arguments.length; i++) {
                    Gdx.app.log(LOG_TAG, "argument [" + i + "]:" + arguments[i]);
                }
            }
        }

        // 启动相同的场景, 则跳过处理
        final JadeGame old = getCurrentGame();
        if (game == old) {
            return;
        }

        if (old != null) {
            ServiceLocator.downloads.release(old);
        }

        preloadAssets(game, new Runnable() {

            @Override
            public void run() {
                if (!game.isStarted()) {
                    game.create();
                }

                // 游戏素材已加载完毕, 准备启动
                final Runnable afterAppear = new Runnable() {

                    @Override
                    public void run() {
                        // The event is tracked before launchGame, so it is recorded even when the
                        // launch fails.
                        EventTracker eventTracker = PluginFactory.create(EventTracker.class);
                        if (eventTracker != null) {
                            eventTracker.trackEvent(game.getFullName());
                        }
                        if (launchGame(game)) {
                            // Pushed only after a successful launch; on failure the stack and the
                            // old game stay as they were.
                            gameStack.push(game);

                            GameTouch.getInstance().setWorld(game.getWorld());

                            pendingGames.remove(game);

                            if (old != null) {
                                old.dispose();
                                // 手动调用垃圾收集
                                System.gc();
                            }

                            // 只清除覆盖场景
                            clearOverlays();
                        }
                    }
                };

                final Runnable afterAssets = new Runnable() {

                    @Override
                    public void run() {
                        // 没有可供下载的文件, 直接启动游戏
                        if (!ServiceLocator.downloads.hasDownloads()) {
                            afterAppear.run();
                        } else {
                            // With downloads running, the game is queued on pendingGames. It
                            // launches when render calls the registered listener's onLoaded.
                            prepareGameAsync(game, new AssetList() {

                                @Override
                                public void onLoaded() {
                                    // 准备完毕, 启动游戏
                                    afterAppear.run();
                                }

                                @Override
                                public void onProgress(int loaded, int count) {
                                }
                            });
                        }
                    }
                };

                Runnable afterOld = new Runnable() {

                    @Override
                    public void run() {
                        preloadGameThenRun(game, afterAssets);
                    }

                };

                // 游戏切换转场动画(游戏消失)
                if (old != null && old.getWorld() != null) {
                    // Stops the old world and its loading before the outgoing transition; afterOld
                    // runs when that transition calls back.
                    old.getWorld().stop();
                    old.getAsset().stopLoading();

                    // 提前加载下一个 Game 的素材包
                    if (!ServiceLocator.downloads.hasDownloads()) {
                        loadGameAssetAsync(game);
                    }

                    old.getWorld().transition(old, game, afterOld);
                } else {
                    // 加载初始页面, 无动画
                    afterOld.run();
                }
            }
        });
    }

    /**
     * Registers the game with no listener, so render loads its assets while it is pending but
     * notifies no one.
     */
    public void loadGameAssetAsync(JadeGame game) {
        if (GameConfig.LOG_LAUNCH) {
            Gdx.app.log(LOG_TAG, "async load game asset, game:" + game.getName());
        }

        // 加入待加载队列, 以供下载游戏素材包
        prepareGameAsync(game, (AssetList) null);
    }

    public synchronized <T extends JadeGame> void startGameByClass(Class<T> gameClass) {
        startGameByName(gameClass.getName());
    }

    public synchronized void startGameWithArgs(String n, final String... args) {
        final JadeGame game = JadeGameLoader.loadGame(n);

        if (game == null) {
            throw new AppRuntimeException("Cannot create game instance for game class " + n);
        }

        // Arguments are attached before startGame, which logs them when LOG_LAUNCH is set.
        game.setArgs(args);

        startGame(game);
    }

    public synchronized <T extends JadeGame> void startGameByClass(Class<T> gameClass, String... args) {
        startGameWithArgs(gameClass.getName(), args);
    }

    /**
     * 添加游戏到覆盖层
     */
    public void addOverlay(final JadeGame game) {
        // Overlays skip the outgoing transition, the stack push and disposal of the current game,
        // so render keeps drawing the main scene beneath.
        launching = true;

        preloadAssets(game, new Runnable() {

            @Override
            public void run() {
                if (!game.isStarted()) {
                    game.create();
                }
                preloadGameThenRun(game, new Runnable() {

                    @Override
                    public void run() {
                        if (launchGame(game)) {
                            GameTouch.getInstance().setWorld(game.getWorld());

                            // 标记为覆盖层屏幕
                            game.getScreen().setClearDisabled(true);

                            // Added only after a successful launch; GameTouch was already pointed
                            // at this newest overlay.
                            overlayGames.add(game);
                        }
                    }
                });
            }
        });
    }

    /**
     * 准备游戏资源
     */
    public void prepareGameAsync(JadeGame game, AssetList listener) {
        long startTimestamp = 0;

        if (GameConfig.LOG_TIMING) {
            Gdx.app.log(LOG_TAG, "async prepare game");

            startTimestamp = System.currentTimeMillis();
        }

        // The game is created here when needed, because it must have an asset holder before render()
        // polls it.
        if (!game.isStarted()) {
            game.create();
        }

        // The listener may be null. render later calls whatever getAsset().getListener() returns.
        game.registerAssets(listener);

        // No duplicate check: a game already pending is added again, and render removes one
        // occurrence each time it finishes.
        pendingGames.add(game);

        if (GameConfig.LOG_TIMING) {
            long duration = System.currentTimeMillis() - startTimestamp;
            Gdx.app.log(LOG_TAG, "async register game to pending list, game:" + game.getName() + ", duration:" + duration);
        }
    }

    @Override
    public void dispose() {
        // Guards against a second dispose; create() clears the flag again.
        if (!destroyed) {
            destroyed = true;

            // Scenes are disposed before the shared asset manager.
            disposeAllGames();

            if (assetManager != null) {
                assetManager.dispose();

                assetManager = null;
            }

            super.dispose();

            System.gc();
        }
    }

    private boolean destroyed = false;

    @Override
    public void create() {
        if (GameConfig.LOG_LIFECYCLE) {
            Gdx.app.log(LOG_TAG, "create");
        }
        // create only resets the destroyed flag; tweens, input and the asset manager are set up in
        // initialize.
        destroyed = false;
    }

    @Override
    public synchronized void render() {
        // Draws the top main scene, then the overlays, then advances at most one asset loader.
        JadeGame game = getCurrentGame();

        if (game != null) {
            try {
                // 主场景更新在渲染异常后停止常规调用，转而由恢复逻辑进行处理
                game.render();
                if (ServiceLocator.usage != null) {
                    ServiceLocator.usage.addUsage(game.getName(), Gdx.graphics.getDeltaTime());
                }
            } catch (Throwable ex) {
                ExceptionLogger.log(this, ex);
                // The failing scene stays on top for the rest of this frame, and recovery is
                // posted to a later one.
                recoverFromError();
            }
        }

        // The exception is logged only while i still indexes the list, and all overlays are
        // cleared either way.
        int i = 0;
        try {
            for (; i < overlayGames.size(); i++) {
                overlayGames.get(i).render();
            }
        } catch (Throwable ex) {
            if (i < overlayGames.size()) {
                ExceptionLogger.log(this, ex);
            }
            clearOverlays();
        }

        // The current game's own loading takes priority, and pending games advance only when it
        // has nothing queued. updateLoading returning true means that queue has finished.
        if (game != null && game.getAsset() != null
                && game.getAsset().getLoadingCount() > 0) {

            game.getAsset().updateLoading();
        } else if (pendingGames.size() > 0) {
            final JadeGame pendingGame = pendingGames.get(0);
            if (pendingGame.getAsset() != null
                    && pendingGame.getAsset().getLoadingCount() > 0) {
                if (pendingGame.getAsset().updateLoading()) {
                    // 下载完成
                    pendingGames.remove(pendingGame);

                    if (pendingGame.getAsset().getListener() != null) {
                        pendingGame.getAsset().getListener().onLoaded();
                    }
                } else {
                    if (pendingGame.getAsset().getListener() != null) {
                        // Reports getAssetCount as loaded and getTotalCount as the total, matching
                        // onProgress(loaded, count).
                        pendingGame.getAsset().getListener().onProgress(pendingGame.getAsset().getAssetCount(), pendingGame.getAsset().getTotalCount());
                    }
                }
            } else {
                // 如果当前游戏未登记下载文件资源或下载已全部完成, 则从待下载的游戏从移除
                pendingGames.remove(pendingGame);

                // A dropped game still gets onLoaded, so a startGame waiting on it goes on to
                // launch.
                if (pendingGame.getAsset() != null && pendingGame.getAsset().getListener() != null) {
                    pendingGame.getAsset().getListener().onLoaded();
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();

        // 主场景
        if (!gameStack.isEmpty()) {
            // Lifecycle calls reach only the top main scene and the overlays; scenes lower in the
            // stack are not notified.
            gameStack.peek().resume();
        }

        // 覆盖层
        for (JadeGame game : overlayGames) {
            game.resume();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // 主场景
        if (!gameStack.isEmpty()) {
            gameStack.peek().resize(width, height);
        }

        // 覆盖层
        for (JadeGame game : overlayGames) {
            game.resize(width, height);
        }
    }

    @Override
    public void pause() {
        super.pause();

        // 主场景
        if (!gameStack.isEmpty()) {
            gameStack.peek().pause();
        }

        // 覆盖层
        for (JadeGame game : overlayGames) {
            game.pause();
        }

        // Usage totals added in render are saved on every pause when a store is set.
        UsageStore profile = ServiceLocator.usage;
        if (profile != null) {
            profile.save();
        }
    }

    public void resumeGames() {
        // 主场景
        if (!gameStack.isEmpty()) {
            gameStack.peek().cancelExit();
        }

        // 覆盖层
        for (JadeGame game : overlayGames) {
            game.cancelExit();
        }
    }

    public int getStackSize() {
        return gameStack.size();
    }

    public void removeOverlay(final JadeGame game) {
        // Touch input moves to the newest remaining overlay, or to the top main scene when none
        // are left.
        overlayGames.remove(game);

        if (overlayGames.size() > 0) {
            // 输入交给最上层的覆盖层
            GameTouch touch = GameTouch.getInstance();
            touch.setWorld(overlayGames.get(overlayGames.size() - 1).getWorld());
        } else {
            // 覆盖层全部移除, 将游戏屏幕关联对象切换到主场景
            if (!gameStack.isEmpty()) {
                GameTouch.getInstance().setWorld(gameStack.peek().getWorld());
            }
        }
        // Disposal is posted to a later frame, after the overlay has already left the list that
        // render iterates.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.dispose();
            }
        });
    }

    /**
     * 查找使用指定 batch 的游戏屏幕
     */
    public WorldScreen findScreenByBatch(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The main scene is checked before the overlays; returns null when no screen uses this
        // batch.
        if (getCurrentGame() != null
                && getCurrentGame().getScreen() != null
                && getCurrentGame().getScreen().getBatch() == batch) {
            return getCurrentGame().getScreen();
        }

        for (int i = 0; i < overlayGames.size(); i++) {
            if (overlayGames.get(i) != null
                    && overlayGames.get(i).getScreen() != null
                    && overlayGames.get(i).getScreen().getBatch() == batch) {
                return overlayGames.get(i).getScreen();
            }
        }
        return null;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object ud) {
        userData = ud;
    }

    public List<JadeGame> getOverlayGames() {
        return overlayGames;
    }

    public void initialize() {
        if (GameConfig.LOG_LIFECYCLE) {
            Gdx.app.log(LOG_TAG, "init");
        }

        // Registers tween accessors so Tween can animate these types, routes all input through
        // GameTouch, and catches the back key so the platform does not handle it.
        Tween.registerAccessor(Entity.class, new EntityAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(Vector2.class, new Vector2Accessor());
        Tween.registerAccessor(Vector3.class, new Vector3Accessor());
        Tween.registerAccessor(com.badlogic.gdx.graphics.OrthographicCamera.class, new GraphicsAccessor());

        Tween.registerAccessor(FloatHolder.class, new FloatHolderAccessor());
        Tween.registerAccessor(FloatArray.class, new FloatArrayAccessor());
        Tween.registerAccessor(OnceRunnable.class, new ToggleHolderAccessor());

        Gdx.input.setInputProcessor(GameTouch.getInstance());
        Gdx.input.setCatchBackKey(true);

        // On WebGL the manager gets only the Internal file type; on other platforms it also gets
        // Local.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            assetManager = new GameAssetManager(null, Files.FileType.Internal, Files.FileType.Local);
        } else {
            assetManager = new GameAssetManager(null, Files.FileType.Internal);
        }
    }

    public GameAssetManager getAssetManager() {
        return assetManager;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * @return 是否正向启动游戏或从游戏退出
     */
    public boolean isLaunching() {
        return launching;
    }

    public void preloadGameThenRun(JadeGame g, Runnable afterLoad) {
        preloadGame(g, afterLoad);
    }

    final void preloadGame(final JadeGame game, final Runnable afterLoad) {
        // onSuccess posts afterLoad to the render thread. onError logs and shows a retry dialog,
        // and both of its buttons restart the whole preload, so it repeats until it succeeds.
        game.preload(new PreloadListener() {
            @Override
            public void onSuccess() {
                // 新场景加载完毕后, 执行相应初物(切换场景到主线程执行)
                Gdx.app.postRunnable(afterLoad);
            }

            @Override
            public void onError(String path) {
                ExceptionLogger.log(this, new GdxRuntimeException("Fail to preload game asset, path:" + path));

                // 重试
                ServiceLocator.platform.showDialog("游戏素材加载失败", "请检查网络连接后重试", "重试", null, new ShareListener() {
                    @Override
                    public void onSuccess() {
                        preloadGame(game, afterLoad);
                    };

                    @Override
                    public void onCancel() {
                        preloadGame(game, afterLoad);
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    private void preloadAndRun(final String key, final JadeFileEntry[] fileEntries, final boolean removeDuplicated,
            final Runnable run) {
        // Same retry loop as preloadGame, but through ServiceLocator.downloads. On success the
        // callback runs directly rather than being posted.
        ServiceLocator.downloads.preload(key, fileEntries, removeDuplicated, new PreloadListener() {

            @Override
            public void onError(String url) {
                ExceptionLogger.log(this, new GdxRuntimeException("Fail to preload, path:" + url));
                ServiceLocator.platform.showDialog("游戏素材加载失败", "请检查网络连接后重试", "重试", null,
                        new ShareListener() {
                            @Override
                            public void onSuccess() {
                                preloadAndRun(key, fileEntries, removeDuplicated, run);
                            }

                            @Override
                            public void onCancel() {
                                preloadAndRun(key, fileEntries, removeDuplicated, run);
                            }
                        });
            }

            @Override
            public void onSuccess() {
                run.run();
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * Window, in milliseconds, within which a second back press exits.
     */
    public static final long BACK_PRESS_INTERVAL_MS = 3000L;

    /**
     * 关闭最上层: 有覆盖层时移除最上层的覆盖层, 否则返回上一个场景, 同 {@link #goBack()}
     */
    public void closeTopGame() {
        goBack();
    }

    /**
     * 启动游戏, 同 {@link #startGame(JadeGame)}
     */
    public void launch(JadeGame game) {
        startGame(game);
    }

    /**
     * 关联宿主 (如 Android Activity), 同 {@link #setUserData(Object)}; 宿主销毁时只销毁属于它的启动器
     */
    public void attachActivity(Object activity) {
        setUserData(activity);
    }

    /**
     * 销毁启动器及全部游戏, 同 {@link #dispose()}
     */
    public void destroy() {
        dispose();
    }
}

package com.obmebex.gdx.game;

import static com.obmebex.gdx.game.GdxStubs.stub;

import app.graphics.util.ScreenCoordUtil;
import app.input.touch.GameTouch;
import app.plugin.FactoryPlugin;
import app.plugin.PreloadPlugin;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin;
import app.plugin.ThreadTaskRunner;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.NoDrawGL20;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine on the JVM for the tests: Gdx slots as stubs on a 1200x800 screen (internal files are the app's
 * src/main/assets, GL draws nothing but counts the vertices it is asked to draw), and a started GameLauncher.
 */
public class GameHarness {

    /**
     * Runnables posted to Gdx.app wait here and run at the start of the next frame.
     */
    public final List<Runnable> posted = new ArrayList<>();
    /** the toasts and dialogs shown */
    public final List<String> shown = new ArrayList<>();
    public final GameLauncher launcher;
    /** vertices handed to glDrawArrays / glDrawElements so far */
    public int drawn;

    /** A game with an empty asset list whose world is 1200x800, as the screen. */
    public static class Game extends JadeGame<JadeWorld, JadeAsset> {
        @Override public String getName() { return "harness"; }
        @Override public String getGameId() { return "harness"; }

        @Override
        public JadeAsset createScene() {
            return new JadeAsset(this) {
                @Override
                public JadeAssetInfo[] getAssetInfos() {
                    return new JadeAssetInfo[0];
                }
            };
        }

        @Override
        public JadeWorld createWorld() {
            return new JadeWorld(this);
        }
    }

    /** An internal file: one of the app's assets. */
    static class AssetHandle extends FileHandle {
        AssetHandle(File file) {
            super(file, Files.FileType.Internal);
        }

        /**
         * The path resolves against the working directory, so tests must run from the app module's
         * directory.
         */
        @Override public File file() { return new File("src/main/assets", file.getPath()); }
        /**
         * child, sibling and parent keep returning AssetHandle, so derived paths stay under the
         * assets.
         */
        @Override public FileHandle child(String name) { return new AssetHandle(new File(file, name)); }
        @Override public FileHandle sibling(String name) { return new AssetHandle(new File(file.getParentFile(), name)); }

        @Override
        public FileHandle parent() {
            // The parent of a top-level asset is the assets root itself.
            return new AssetHandle(file.getParentFile() != null ? file.getParentFile() : new File(""));
        }
    }

    public GameHarness() {
        // The native libraries load before any gdx class that calls into them is used.
        GdxNativesLoader.load();
        Gdx.app = stub(Application.class, (name, args) -> {
            // Code that branches on the application type takes the Android path.
            if (name.equals("getType")) return Application.ApplicationType.Android;
            if (name.equals("postRunnable")) posted.add((Runnable) args[0]);
            return null;
        });
        Gdx.graphics = stub(Graphics.class, (name, args) -> {
            if (name.equals("getWidth") || name.equals("getBackBufferWidth")) return 1200;
            if (name.equals("getHeight") || name.equals("getBackBufferHeight")) return 800;
            // Every frame reports a delta of 1/60 s, about 16.7 ms. Other methods get null, and
            // GdxStubs turns null into zero.
            return name.equals("getDeltaTime") ? 1 / 60f : null;
        });
        // The real calls go to a GL that draws nothing but still answers, so the engine's GL setup
        // keeps working.
        final GL20 gl = NoDrawGL20.create();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    // glDrawArrays(mode, first, count) carries its count third, and
                    // glDrawElements(mode, count, type, indices) carries it second.
                    if (method.getName().equals("glDrawArrays")) drawn += (Integer) args[2];
                    if (method.getName().equals("glDrawElements")) drawn += (Integer) args[1];
                    return method.invoke(gl, args);
                });
        Gdx.input = stub(Input.class, (name, args) -> null);
        final Files files = new HeadlessFiles();
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? new AssetHandle(new File((String) args[0])) : method.invoke(files, args));

        // The service slots are filled before the launcher is made and started.
        ServiceLocator.jadeLoader = new FactoryPlugin();
        ServiceLocator.downloads = new PreloadPlugin();
        ServiceLocator.taskRunner = new ThreadTaskRunner();
        ServiceLocator.platform = stub(SharePlugin.class, (name, args) -> {
            if (name.equals("showToast") || name.equals("showDialog")) shown.add((String) args[0]);
            return null;
        });
        launcher = new GameLauncher();
        ServiceLocator.gdxGame = launcher;
        launcher.create();
        launcher.initialize();
        // The launcher is sized to the 1200x800 the graphics stub reports.
        launcher.resize(1200, 800);
    }

    /** Starts the game and runs the frames that put it on top. */
    public <G extends JadeGame<?, ?>> G start(G game) {
        launcher.startGame(game);
        frames(2);
        return game;
    }

    /** Where the world point (x, y) of the game on top is on the screen (y down). */
    public static Vector2 screen(float x, float y) {
        Vector2 point = ScreenCoordUtil.toViewportPoint(GameTouch.getInstance().getWorld(), new Vector2(x, y));
        // Touch events take whole pixels, so the point is rounded.
        return new Vector2(Math.round(point.x), Math.round(point.y));
    }

    /** A finger on the screen where the world point (x, y) is shown: GameTouch.ACTION_DOWN, _DRAG or _UP. */
    public static void touch(int action, float x, float y) {
        Vector2 at = screen(x, y);
        if (action == GameTouch.ACTION_DOWN) GameTouch.getInstance().touchDown((int) at.x, (int) at.y, 0, 0);
        if (action == GameTouch.ACTION_DRAG) GameTouch.getInstance().touchDragged((int) at.x, (int) at.y, 0);
        if (action == GameTouch.ACTION_UP) GameTouch.getInstance().touchUp((int) at.x, (int) at.y, 0, 0);
    }

    /** Frames of the host: the posted runnables, then render. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Copying before clearing makes a runnable posted during this frame wait for the next
            // one, and keeps the list from changing while it is walked.
            List<Runnable> now = new ArrayList<>(posted);
            posted.clear();
            now.forEach(Runnable::run);
            launcher.render();
        }
    }
}

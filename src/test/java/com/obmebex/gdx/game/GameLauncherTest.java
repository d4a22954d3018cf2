package com.obmebex.gdx.game;

import static com.obmebex.gdx.game.GdxStubs.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.asset.preload.PreloadListener;
import app.input.touch.GameTouch;
import app.plugin.FactoryPlugin;
import app.plugin.PreloadPlugin;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.NoDrawGL20;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeFileEntry;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeWorld;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The game stack: start, overlay, back, and a failing game that leaves the launcher working. */
public class GameLauncherTest {

    private final List<Runnable> posted = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private final List<SharePlugin.ShareListener> dialogs = new ArrayList<>();
    private GameLauncher launcher;
    private boolean exited;

    /** A game with an empty asset list (as the dialogs give theirs in code) whose world can fail to start or to update. */
    static class StubGame extends JadeGame<JadeWorld, JadeAsset> {
        final String name;
        boolean failOnStart, failOnUpdate, disposed;

        StubGame(String name) { this.name = name; }

        @Override public String getName() { return name; }
        @Override public String getGameId() { return "stub"; }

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
            return new JadeWorld(this) {
                @Override
                public void start() {
                    if (failOnStart) throw new IllegalStateException(name + " cannot start");
                    super.start();
                }

                @Override
                public synchronized void update(float delta) {
                    if (failOnUpdate) throw new IllegalStateException(name + " cannot update");
                    super.update(delta);
                }
            };
        }

        @Override
        public void dispose() {
            super.dispose();
            disposed = true;
        }
    }

    @Before
    public void setUp() {
        GdxNativesLoader.load();
        Gdx.app = stub(Application.class, (name, args) -> {
            if (name.equals("getType")) return Application.ApplicationType.Android;
            if (name.equals("postRunnable")) posted.add((Runnable) args[0]);
            if (name.equals("exit")) exited = true;
            return null;
        });
        Gdx.graphics = stub(Graphics.class, (name, args) -> {
            if (name.equals("getWidth")) return 1200;
            if (name.equals("getHeight")) return 800;
            return name.equals("getDeltaTime") ? 1 / 60f : null;
        });
        Gdx.gl = Gdx.gl20 = NoDrawGL20.create();
        Gdx.input = stub(Input.class, (name, args) -> null);
        Gdx.files = new HeadlessFiles();

        ServiceLocator.timer = new FactoryPlugin();
        ServiceLocator.downloads = new PreloadPlugin();
        ServiceLocator.camera = stub(SharePlugin.class, (name, args) -> {
            if (name.equals("showToast") || name.equals("showDialog")) shown.add((String) args[0]);
            if (name.equals("showDialog")) dialogs.add((SharePlugin.ShareListener) args[4]);
            return null;
        });
        launcher = new GameLauncher();
        ServiceLocator.gdxGame = launcher;
        launcher.create();
        launcher.initialize();
    }

    /** One frame of the host: the posted runnables, then render. */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            List<Runnable> now = new ArrayList<>(posted);
            posted.clear();
            now.forEach(Runnable::run);
            launcher.render();
        }
    }

    @Test
    public void aStartedGameGoesOnTopAndBackReturnsToThePreviousOne() {
        StubGame home = new StubGame("home");
        StubGame sea = new StubGame("sea");
        launcher.startGame(home);
        frames(2);
        assertSame(home, launcher.getCurrentGame());
        assertTrue(home.getWorld().isRunning());
        assertSame(home.getWorld(), GameTouch.getInstance().getWorld());

        launcher.startGame(sea);
        frames(2);
        assertSame(sea, launcher.getCurrentGame());
        assertEquals(2, launcher.getStackSize());
        assertSame(sea.getWorld(), GameTouch.getInstance().getWorld());
        // the game below stays in the history but gives up its world until it is returned to
        assertTrue(home.disposed);
        assertNull(home.getWorld());

        launcher.goBack();
        frames(3);
        assertSame(home, launcher.getCurrentGame());
        assertEquals(1, launcher.getStackSize());
        assertTrue(home.getWorld().isRunning());
        assertSame(home.getWorld(), GameTouch.getInstance().getWorld());
        assertTrue(sea.disposed);
        assertFalse(launcher.isLaunching());

        // at the bottom of the stack back warns once, and a second press exits
        launcher.goBack();
        assertEquals(List.of("再按一次返回键退出应用程序"), shown);
        assertFalse(exited);
        launcher.goBack();
        assertTrue(exited);
    }

    @Test
    public void anOverlaySitsAboveTheGameAndBackRemovesItFirst() {
        StubGame home = new StubGame("home");
        StubGame dialog = new StubGame("dialog");
        launcher.startGame(home);
        frames(2);

        launcher.addOverlay(dialog);
        frames(2);
        assertSame(home, launcher.getCurrentGame());
        assertEquals(1, launcher.getStackSize());
        assertEquals(List.of(dialog), launcher.getOverlayGames());
        assertTrue(dialog.getScreen().isClearDisabled());
        assertSame(dialog.getWorld(), GameTouch.getInstance().getWorld());
        assertFalse(home.disposed);

        launcher.goBack();
        frames(1);
        assertTrue(launcher.getOverlayGames().isEmpty());
        assertTrue(dialog.disposed);
        assertSame(home, launcher.getCurrentGame());
        assertSame(home.getWorld(), GameTouch.getInstance().getWorld());
    }

    @Test
    public void aGameThatFailsToStartOrInAFrameLeavesThePreviousGameOnTop() {
        StubGame home = new StubGame("home");
        StubGame broken = new StubGame("broken");
        broken.failOnStart = true;
        launcher.startGame(home);
        frames(2);

        launcher.startGame(broken);
        frames(2);
        assertSame(home, launcher.getCurrentGame());
        assertEquals(1, launcher.getStackSize());
        assertTrue(broken.disposed);
        assertFalse(home.disposed);
        assertTrue(GameTouch.getInstance().isEnabled());
        assertFalse(launcher.isLaunching());

        StubGame crashing = new StubGame("crashing");
        launcher.startGame(crashing);
        frames(2);
        assertSame(crashing, launcher.getCurrentGame());
        crashing.failOnUpdate = true;
        frames(3);
        assertSame(home, launcher.getCurrentGame());
        assertEquals(1, launcher.getStackSize());
        assertTrue(crashing.disposed);
        assertTrue(home.getWorld().isRunning());
    }

    @Test
    public void aFailedPreloadAsksToRetryAndStartsTheGameAfterwards() {
        ServiceLocator.downloads = new PreloadPlugin() {
            boolean failed;

            @Override
            public void preload(String manifest, JadeFileEntry[] entries, boolean now, PreloadListener listener) {
                if (!failed) {
                    failed = true;
                    listener.onError(manifest);
                } else {
                    super.preload(manifest, entries, now, listener);
                }
            }
        };
        StubGame home = new StubGame("home");
        launcher.startGame(home);
        frames(2);
        assertNull(launcher.getCurrentGame());
        assertEquals(List.of("游戏素材加载失败"), shown);

        dialogs.get(0).onSuccess();
        frames(2);
        assertSame(home, launcher.getCurrentGame());
    }
}

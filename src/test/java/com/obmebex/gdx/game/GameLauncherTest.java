/*
 * Runs GameLauncher on the JVM harness and checks its stack of games. startGame pushes a game, and
 * after the frames that launch it, the game below gives up its world. goBack pops the top game and
 * rebuilds the one below. A game whose world throws in start or in update is disposed, and the
 * game below becomes current again. StubGame carries flags the tests set to make its world throw,
 * and it records its own disposal.
 */
package com.obmebex.gdx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.input.touch.GameTouch;
import com.obmebex.gdx.jade.JadeWorld;

import org.junit.Before;
import org.junit.Test;

/** The game stack: start, back to the game below, and a failing game that leaves the launcher working. */
public class GameLauncherTest {

    /**
     * Rebuilt in setUp before each test, so each test begins with fresh Gdx stubs and an empty
     * launcher.
     */
    private GameHarness host;
    private GameLauncher launcher;

    /** A game with an empty asset list (as the dialogs give theirs in code) whose world can fail to start or to update. */
    static class StubGame extends GameHarness.Game {
        final String name;
        boolean failOnStart, failOnUpdate, disposed;

        StubGame(String name) { this.name = name; }

        @Override public String getName() { return name; }

        @Override
        public JadeWorld createWorld() {
            return new JadeWorld(this) {
                @Override
                public void start() {
                    // Thrown before super.start, so the world never begins running.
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
            // Set only after super.dispose returns, so true means that disposal went through.
            disposed = true;
        }
    }

    @Before
    public void setUp() {
        host = new GameHarness();
        launcher = host.launcher;
    }

    /**
     * Each frame first runs the runnables posted to Gdx.app and then renders, so a start or a back
     * takes several frames to finish.
     */
    private void frames(int count) {
        host.frames(count);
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
    }

    @Test
    public void aGameThatFailsToStartOrInAFrameLeavesThePreviousGameOnTop() {
        StubGame home = new StubGame("home");
        StubGame broken = new StubGame("broken");
        broken.failOnStart = true;
        launcher.startGame(home);
        frames(2);

        // broken's world throws in start: the launcher disposes broken, keeps home current without
        // disposing it, and leaves touch enabled with no launch pending.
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
        // Set only once crashing is on top, so the failure comes from a frame's update. home,
        // which gave up its world when crashing was pushed, must then come back with a running
        // world.
        crashing.failOnUpdate = true;
        frames(3);
        assertSame(home, launcher.getCurrentGame());
        assertEquals(1, launcher.getStackSize());
        assertTrue(crashing.disposed);
        assertTrue(home.getWorld().isRunning());
    }
}

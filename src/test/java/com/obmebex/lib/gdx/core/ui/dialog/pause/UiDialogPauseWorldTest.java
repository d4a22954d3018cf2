/*
 * Plays a stage through AppDriver and checks the pause dialog overlay: it opens from the pause
 * button and from the back key, and its three buttons resume, replay and go home. tapPause and
 * tapDialog tap entities in a world, then until polls a condition, so each step waits for the
 * overlay list and the launcher to settle before the next tap. The test keeps the one SeaWorld it
 * read at the start and expects that world's chests to be replaced on replay.
 */
package com.obmebex.lib.gdx.core.ui.dialog.pause;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.entity.pause.PauseButton;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.sea.SeaWorld;
import com.obmebex.lms.enpirate.sea.SeaWorldTest;
import com.obmebex.lms.enpirate.sea.entity.BoxEntity;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: pause during a stage, then resume, replay or go home. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogPauseWorldTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Fails the test unless the condition holds within five seconds of driven time, polled every
     * 0.05 s by runUntil.
     */
    private void until(Callable<Boolean> condition) {
        assertTrue(app.runUntil(5, condition));
    }

    /**
     * Holds when the pause dialog is (or is not) among the overlays and no game is launching, so a
     * tap never lands in the middle of a transition.
     */
    private Callable<Boolean> shown(final boolean shown) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.overlays().contains(UiDialogPauseGame.getInstance()) == shown && !app.launching();
            }
        };
    }

    /**
     * Taps every PauseButton entity found in the sea world, then waits for the dialog; with no
     * PauseButton nothing is tapped and the wait fails after five seconds.
     */
    private void tapPause(SeaWorld sea) throws InterruptedException {
        for (Entity entity : sea.getAllEntities()) {
            if (entity instanceof PauseButton) {
                // the buttons' cooldown runs on the wall clock
                Thread.sleep(500);
                app.tap(sea, entity);
            }
        }
        until(shown(true));
    }

    private void tapDialog(Entity button) throws InterruptedException {
        // Waits the same half second of wall-clock time as tapPause before each dialog tap.
        Thread.sleep(500);
        app.tap(UiDialogPauseGame.getInstance().getWorld(), button);
    }

    @Test
    public void thePauseButtonOrBackOpensTheDialogWhoseButtonsResumeReplayAndGoHome() throws Exception {
        app.startHome();
        SeaWorldTest.startSea(app, "animal", "1");
        final SeaWorld sea = SeaGame.getInstance().getWorld();

        tapPause(sea);
        // Resume removes the dialog from the overlays and the stage world updates again.
        tapDialog(UiDialogPauseGame.getInstance().getWorld().resumeButton);
        until(shown(false));
        assertTrue(sea.isUpdating());

        // The back key opens the same dialog as the pause button.
        app.back();
        until(shown(true));
        // One chest from before the replay is kept, to prove afterwards that the chests are new.
        final BoxEntity chest = SeaWorldTest.chests(sea).get(0);
        tapDialog(UiDialogPauseGame.getInstance().getWorld().replayButton);
        until(shown(false));
        // the stage begins again with the same category and level
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three chests, none of them the kept one: the stage was rebuilt, not just
                // resumed.
                return SeaWorldTest.chests(sea).size() == 3 && !SeaWorldTest.chests(sea).contains(chest);
            }
        });
        assertArrayEquals(new String[] {"animal", "1"}, SeaGame.getInstance().getArgs());
        // Lets 1.5 s of frames pass on the restarted stage before pausing again.
        app.run(1.5f);

        tapPause(sea);
        tapDialog(UiDialogPauseGame.getInstance().getWorld().homeButton);
        // Home has come up when the home game is on top and nothing is launching; the dialog must
        // then be gone from the overlays.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.top() == UiHomeGame.getInstance() && !app.launching();
            }
        });
        assertFalse(app.overlays().contains(UiDialogPauseGame.getInstance()));
    }
}

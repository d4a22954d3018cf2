/*
 * Plays the land stage end to end: the game is started with the arguments the sea stage hands on,
 * the test waits for each round's five balls to settle, drags one ball to a wrong groove and then
 * each ball to the groove of its initial, and waits for the gate's open animation. Finally the
 * activity is torn down and started again to check the completed level was saved. Drags are paced
 * with real sleeps because the balls' cooldown follows the wall clock, not the driven game time.
 */
package com.obmebex.lms.enpirate.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.handler.SessionStore;
import com.obmebex.lms.enpirate.land.entity.BallEntity;
import com.obmebex.lms.enpirate.land.entity.GrooveEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the land stage, the ten words' balls dragged to the grooves of their first letters. */
@RunWith(RobolectricTestRunner.class)
public class LandWorldTest {

    /**
     * Two rounds of five; within each half the initials differ (c, d, p, a, f and b, l, g, h, m),
     * so every ball has exactly one right groove.
     */
    private static final String[] WORDS = {"cat", "dog", "pig", "ant", "fox", "bee", "lion", "goat", "horse", "mouse"};

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Collects entities of one type in the order of the world's entity list.
     */
    private static <T extends Entity> List<T> all(LandWorld world, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Entity entity : world.getEntityList()) {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Gives the first groove whose letter equals the ball's initial when right is true, or the
     * first that differs when false; fails naming the ball's word if none fits.
     */
    private static GrooveEntity groove(LandWorld world, BallEntity ball, boolean right) {
        for (GrooveEntity groove : all(world, GrooveEntity.class)) {
            if (groove.getItem().equals(ball.getItem().substring(0, 1)) == right) {
                return groove;
            }
        }
        throw new AssertionError(ball.getItem());
    }

    private void drag(LandWorld world, BallEntity ball, GrooveEntity groove) throws InterruptedException {
        // the balls' cooldown runs on the wall clock
        Thread.sleep(500);
        app.drag(world, ball.getCenter(), groove.getCenter());
    }

    @Test
    public void ballsOnTheirLettersOpenTheGateAndTheLevelIsKeptAfterARestart() throws Exception {
        app.startHome();
        // A fresh app has no completed level, the baseline for the count after the restart.
        assertEquals(0, new SessionStore().getSession().getCompletedCount());
        // as the sea stage hands on: category, level, the ten words
        final LandGame land = LandGame.getInstance();
        // Mode and arguments are set before the launch; arguments are category, level, then the
        // ten words.
        land.setMode(1);
        List<String> args = new ArrayList<String>(Arrays.asList("animal", "1"));
        args.addAll(Arrays.asList(WORDS));
        land.setArguments(args.toArray(new String[0]));
        // startGame is posted to the game's thread, as the game's own launches run there.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameLauncher.getInstance().startGame(land);
            }
        });
        assertTrue(app.runUntil(30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until land is on top and no launch is still in progress.
                return app.top() == land && !app.launching();
            }
        }));
        final LandWorld world = land.getWorld();

        for (int round = 0; round < 2; round++) {
            final List<String> words = Arrays.asList(WORDS).subList(round * 5, round * 5 + 5);
            final List<BallEntity> balls = new ArrayList<BallEntity>();
            // the kids walk in, then the round's balls drop to their places
            assertTrue(app.runUntil(15, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    balls.clear();
                    for (BallEntity ball : all(world, BallEntity.class)) {
                        // A ball counts only when it belongs to this round, has landed at y 140
                        // and accepts input, so balls still dropping are skipped.
                        if (words.contains(ball.getItem()) && ball.getCenterY() == 140 && ball.isEnabled()) {
                            balls.add(ball);
                        }
                    }
                    return balls.size() == 5;
                }
            }));
            for (BallEntity ball : balls) {
                // Only the first ball of the first round is dragged wrong first: it must stay
                // unmatched and be back at y 140.
                if (round == 0 && ball == balls.get(0)) {
                    drag(world, ball, groove(world, ball, false));
                    app.run(2.5f);
                    assertFalse(ball.isMatched());
                    assertEquals(140, ball.getCenterY(), 0);
                }
                GrooveEntity groove = groove(world, ball, true);
                drag(world, ball, groove);
                assertTrue(ball.isMatched());
                // it stays on its groove
                assertTrue(ball.getCenter().dst(groove.getCenter()) < 5);
                if (round == 0 && ball == balls.get(0)) {
                    // the letter, then the word
                    assertTrue(world.loadVoice("letter", groove.getItem()).isPlaying());
                    app.run(0.4f);
                    assertTrue(world.loadVoice("animal", ball.getItem()).isPlaying());
                }
            }
        }
        assertTrue(app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Track 0 of the gate's Spine animation state must be playing the animation named
                // open once both rounds are done.
                TrackEntry gate = ((SpineAnimationEntity) world.findEntity("gate")).getAnimationState().getCurrent(0);
                return gate != null && gate.getAnimation().getName().equals("open");
            }
        }));
        app.run(1);

        // the app is closed and started again
        app.controller.pause().stop().destroy();
        app.start(null).home();
        // The level just played is now counted in the saved session.
        assertEquals(1, new SessionStore().getSession().getCompletedCount());
    }
}

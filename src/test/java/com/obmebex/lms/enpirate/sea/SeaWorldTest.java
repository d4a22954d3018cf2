/*
 * Plays the sea stage: startSea launches it with a category and level, chest waits until a round's
 * three chests take taps and picks one by whether it holds the answer. The test taps a wrong
 * chest, waits for the stage to begin again, then plays ten right rounds. Each round's word is
 * read from SeaWorld's private currentWord by reflection and the list is compared with the
 * arguments the land stage receives.
 */
package com.obmebex.lms.enpirate.sea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.handler.PickedItem;
import com.obmebex.lms.enpirate.land.LandGame;
import com.obmebex.lms.enpirate.sea.entity.BallEntity;
import com.obmebex.lms.enpirate.sea.entity.BoxEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the sea stage, ten rounds of three chests. */
@RunWith(RobolectricTestRunner.class)
public class SeaWorldTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts the stage as the level picker does. */
    public static void startSea(final AppDriver app, String category, String level) {
        // Mode and arguments must be set before startGame is posted to the game thread; the wait
        // ends when sea is on top and no launch is in progress, up to 30 seconds.
        final SeaGame sea = SeaGame.getInstance();
        sea.setMode(1);
        sea.setArguments(new String[] {category, level});
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameLauncher.getInstance().startGame(sea);
            }
        });
        assertTrue(app.runUntil(30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.top() == sea && !app.launching();
            }
        }));
    }

    /**
     * getDeclaredField does not search superclasses, so the field must be declared on the object's
     * own class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Chests in the order of the world's entity list.
     */
    public static List<BoxEntity> chests(SeaWorld world) {
        List<BoxEntity> chests = new ArrayList<BoxEntity>();
        for (Entity entity : world.getEntityList()) {
            if (entity instanceof BoxEntity) {
                chests.add((BoxEntity) entity);
            }
        }
        return chests;
    }

    /** Waits until this round's chests can be tapped; gives the chest with the answer, or one without. */
    private BoxEntity chest(final SeaWorld world, final int round, boolean right) throws Exception {
        assertTrue("round " + round, app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<BoxEntity> chests = chests(world);
                // A round is ready when the shown index equals the round number, there are three
                // chests and the first accepts input.
                return world.getWordIndexText().equals(String.valueOf(round)) && chests.size() == 3 && chests.get(0).isEnabled();
            }
        }));
        for (BoxEntity chest : chests(world)) {
            // itemName is read by reflection and judged with the world's own isCorrectAnswer, so
            // the pick follows the stage's rule.
            if (world.isCorrectAnswer((String) field(chest, "itemName")) == right) {
                // the chests' cooldown runs on the wall clock
                Thread.sleep(500);
                return chest;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void aWrongChestIsRefusedAndTenRightOnesSailToLandWithTheWords() throws Exception {
        app.startHome();
        startSea(app, "animal", "1");

        final SeaWorld world = SeaGame.getInstance().getWorld();
        final BoxEntity wrong = chest(world, 1, false);
        app.tap(world, wrong);
        app.run(1);
        // Level 3 is the empty chest's look; level 2 below is the opened one.
        assertEquals("empty", 3, wrong.getLevel());
        // the boat is hit and the stage begins again
        assertTrue(app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wrong chest leaves the entity list when the stage begins again, so round 1
                // starts with new chests.
                return !chests(world).contains(wrong);
            }
        }));

        // The expected land arguments: category, level, then each round's word in play order.
        List<String> words = new ArrayList<String>();
        words.add("animal");
        words.add("1");
        for (int round = 1; round <= 10; round++) {
            BoxEntity right = chest(world, round, true);
            // Read before the tap, while currentWord still holds this round's item.
            words.add(((PickedItem) field(world, "currentWord")).getData().word);
            app.tap(world, right);
            app.run(0.5f);
            assertEquals("open", 2, right.getLevel());
            // the ball with the word comes out of the mountain; a tap sends it to the boat
            final BallEntity[] ball = {null};
            assertTrue(app.runUntil(5, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (Entity entity : world.getEntityList()) {
                        // Visibility 0 with input enabled marks the ball that came out; the last
                        // such entity in the list is kept.
                        if (entity instanceof BallEntity && entity.getVisibility() == 0 && entity.isEnabled()) {
                            ball[0] = (BallEntity) entity;
                        }
                    }
                    return ball[0] != null;
                }
            }));
            app.tap(world, ball[0]);
        }
        assertTrue(app.runUntil(30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.top() == LandGame.getInstance() && !app.launching();
            }
        }));
        // Land must get exactly "animal", "1" and the ten words in the order they were played.
        assertArrayEquals(words.toArray(), LandGame.getInstance().getArgs());
    }
}

/*
 * Opens the market dialog on home and checks its tiles and taps. The dialog lists the server's
 * apps without this game, with installed ones after the others. A tap opens the store page of an
 * app that is not installed. A tap on an installed app launches it by package. The tiles are
 * collected from the dialog's main layer by a depth-first search, so their indices match the
 * layout order the asserts use.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.lib.gdx.core.ui.dialog.market.entity.UiDialogMarketEntity;
import com.obmebex.lms.enpirate.android.AppDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Market;

/** The market dialog: the server's apps but this game, installed ones last; a tap opens an app's store page. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogMarketWorldTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theDialogListsTheAppsAndATapOpensTheStorePage() {
        // Numbers is installed so it sorts last and its tile launches the app rather than the
        // store.
        app.install(Market.NUMBERS.androidAppId);
        app.startHome();
        final UiDialogMarketGame dialog = UiDialogMarketGame.getInstance();
        // show() is posted to the game loop, so it runs during the stepping in runUntil and not on
        // the test thread directly.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        final List<Entity> tiles = new ArrayList<Entity>();
        assertTrue(app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on each poll so the count reflects only the current frame's tiles.
                tiles.clear();
                if (app.overlays().contains(dialog) && !app.launching()) {
                    tiles(dialog.getWorld().getMainLayer(), tiles);
                }
                // Four tiles means the server's list has arrived and been laid out: five apps
                // minus this game.
                return tiles.size() == 4;
            }
        }));
        // slid in; in the order: alphabet, colours, shapes, then numbers (installed); not this game
        app.run(2);
        app.tap(dialog.getWorld(), tiles.get(0));
        app.run(1);
        assertEquals("market://details?id=" + Market.ALPHABET.androidAppId, shadowOf(app.activity).getNextStartedActivity().getDataString());
        app.tap(dialog.getWorld(), tiles.get(3));
        app.run(1);
        // Index 3 is numbers, the installed app, so the intent names its package instead of a
        // market URI.
        assertEquals(Market.NUMBERS.androidAppId, shadowOf(app.activity).getNextStartedActivity().getComponent().getPackageName());
    }

    private static void tiles(Entity entity, List<Entity> found) {
        // Tiles are not searched inside, so a tile's own children are never counted.
        if (entity instanceof UiDialogMarketEntity) {
            found.add(entity);
        } else if (entity instanceof EntityGroup) {
            for (Entity child : ((EntityGroup) entity).getChildren()) {
                tiles(child, found);
            }
        }
    }
}

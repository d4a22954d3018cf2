package com.obmebex.lib.gdx.core.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.util.concurrent.Callable;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Market;

/** The home banner (job 12): one app of home_apps that is not installed, on the wings; a tap opens its store page. */
@RunWith(RobolectricTestRunner.class)
public class MarketPromotionTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theBannerShowsAnAppThatIsNotInstalledAndATapOpensItsStorePage() {
        // home_apps names this game and four others; three of those are on the device
        for (Market.App installed : new Market.App[] {Market.ALPHABET, Market.COLOURS, Market.SHAPES}) {
            // Installed apps are left out of the banner, which leaves NUMBERS as the one app it
            // can show.
            app.install(installed.androidAppId);
        }
        app.startHome();
        final JadeWorld home = UiHomeGame.getInstance().getWorld();
        // A one-element array lets the anonymous Callable hand back the wings, since a captured
        // local must be final.
        final SpineAnimationEntity[] wings = new SpineAnimationEntity[1];
        assertTrue("the wings come out with the picture", app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Entity entity : home.getBackLayer().getChildren()) {
                    // The wings are the Spine entity that has an "att" slot; if there are several,
                    // the last one on the back layer wins.
                    if (entity instanceof SpineAnimationEntity && ((SpineAnimationEntity) entity).getSkeleton().findSlot("att") != null) {
                        wings[0] = (SpineAnimationEntity) entity;
                    }
                }
                // the picture (300 x 120, a texture of its own) is on the slot "att", and the wings fly
                return wings[0] != null && wings[0].isPlaying() && ((RegionAttachment) wings[0].getSkeleton().findSlot("att")
                        .getAttachment()).getRegion().getTexture().getWidth() == 300;
            }
        }));
        // The request list is the failure message, so a failed check shows what was fetched
        // instead.
        assertTrue(app.server.getRequests().toString(), app.server.getRequests().containsAll(java.util.Arrays.asList(
                "GET /core/market/v1.4/home_apps/enpirate.json", "GET /core/market/v1.4/home_apps/default.json",
                "GET /core/market/v1.4/home_image/numbers.png")));

        // a finger on the wings, where they are drawn
        Rectangle drawn = (Rectangle) wings[0].getTouchBounds();
        // Taps the centre of the touch bounds, which is where the wings are drawn.
        app.tap(home, drawn.getCenter(new Vector2()));
        app.run(1);
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The banner opens the store with a market: view intent for the app that is not installed.
        assertEquals("market://details?id=" + Market.NUMBERS.androidAppId, store.getDataString());
    }
}

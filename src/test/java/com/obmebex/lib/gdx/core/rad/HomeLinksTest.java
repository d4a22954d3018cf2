/*
 * Tests the two link buttons on the rad home world. The more button, behind the parental gate,
 * opens the more-apps screen. Offline, the gate is followed by a no-network alert and home stays
 * on top. Online, the screen fills with the server's app tiles. A tap on a tile launches an
 * installed app by package, or opens the store page of one that is not installed. The contact
 * button opens a dialog showing the platform's contact info. With the "ambassador" tag set, that
 * dialog offers a copy button that puts an account name on the clipboard.
 */
package com.obmebex.lib.gdx.core.rad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.android.PaymentMessages;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.moreapps.UiMoreappsGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Market;

/** Home's links: more apps (job 12), behind the more button and the parental gate, and contact (job 11). */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void moreAppsListsTheServersAppsAndOpensThemOrTellsThatThereIsNoNetwork() {
        // Installing the alphabet app changes both the tile order, since installed apps go last,
        // and what a tap on its tile does.
        app.install(Market.ALPHABET.androidAppId);
        app.startHome();
        RadWorld home = (RadWorld) UiHomeGame.getInstance().getWorld();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back after the offline half of the
        // test.
        NetworkInfo online = network.getActiveNetworkInfo();

        shadowOf(network).setActiveNetworkInfo(null);
        app.tap(home, home.moreButton);
        app.answerParentalGate();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline != null && offline.isShowing());
        assertEquals(PaymentMessages.getInstance().getString(PaymentMessages.NO_NETWORK), shadowOf(offline).getTitle());
        // The alert's negative button dismisses it without leaving home.
        offline.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(UiHomeGame.getInstance(), app.top());

        shadowOf(network).setActiveNetworkInfo(online);
        app.tap(home, home.moreButton);
        app.answerParentalGate();
        final List<Entity> tiles = new ArrayList<Entity>();
        assertTrue(app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is rebuilt on every poll, so tiles found on a frame before the screen
                // finished loading never pile up.
                tiles.clear();
                if (app.top() == UiMoreappsGame.getInstance() && !app.launching()) {
                    tiles(app.top().getWorld().getMainLayer(), tiles);
                }
                // four tiles: ai (colours), course (numbers, then alphabet: installed ones last), other (shapes, below
                // the screen); each comes up once its picture is in
                return tiles.size() == 4 && tiles.get(2).getScale() == 1;
            }
        }));
        // The server must have been asked for both app lists, this game's and the default, and for
        // the pictures of a not-installed and an installed tile.
        assertTrue(app.server.getRequests().containsAll(Arrays.asList("GET /core/market/v1.4/more_apps/enpirate.json",
                "GET /core/market/v1.4/more_apps/default.json", "GET /core/market/v1.4/image/colours.png",
                "GET /core/market/v1.4/image/installed.png")));

        app.tap(app.top().getWorld(), tiles.get(2));
        app.run(1);
        Intent open = shadowOf(app.activity).getNextStartedActivity();
        // The installed alphabet app is started directly, so the intent carries its package as the
        // component.
        assertEquals(Market.ALPHABET.androidAppId, open.getComponent().getPackageName());
        app.tap(app.top().getWorld(), tiles.get(0));
        app.run(1);
        // Colours is not installed, so its tile opens a market URI for the app id instead.
        assertEquals("market://details?id=" + Market.COLOURS.androidAppId, shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactShowsTheDetailsAndAnAccountNameCanBeCopied() {
        app.startHome();
        RadWorld home = (RadWorld) UiHomeGame.getInstance().getWorld();
        final UiDialogContactGame contact = UiDialogContactGame.getInstance();
        Callable<Boolean> shown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.overlays().contains(contact) && !app.launching();
            }
        };
        app.tap(home, home.contactButton);
        assertTrue(app.runUntil(3, shown));
        boolean details = false;
        for (Entity entity : contact.getWorld().getMainLayer().getChildren()) {
            // The flag ends true if any direct child text entity shows exactly the platform's
            // contact info.
            details |= entity instanceof TextEntity && ((TextEntity) entity).getText().equals(ServiceLocator.platform.getContactInfo());
        }
        assertTrue(details);
        // Back closes the contact dialog, so the next tap opens it again with the new tags.
        app.back();
        app.run(1);

        // the layout with the account names and their copy buttons
        contact.setTags(new String[] {"ambassador"});
        app.tap(home, home.contactButton);
        assertTrue(app.runUntil(3, shown));
        app.run(1);
        app.tap(contact.getWorld(), contact.getWorld().getEntity("copy"));
        app.run(0.5f);
        // The copy button puts the account name shown in the layout on the clipboard, and a toast
        // confirms it.
        assertEquals("Sampleco_Business", Gdx.app.getClipboard().getContents());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    private static void tiles(Entity entity, List<Entity> found) {
        // Tiles are matched by simple class name. The search is depth first, in child order, so
        // list indices follow the layout order that the assertions rely on.
        if (entity.getClass().getSimpleName().equals("AppEntity")) {
            found.add(entity);
        } else if (entity instanceof EntityGroup) {
            for (Entity child : ((EntityGroup) entity).getChildren()) {
                tiles(child, found);
            }
        }
    }
}

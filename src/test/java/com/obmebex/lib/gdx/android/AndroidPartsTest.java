package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGdxHost;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.enpirate.android.LmsEnpirateActivity;
import com.obmebex.lms.enpirate.android.LmsEnpirateAndroidLauncher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** The Android parts that the game offers its callers, each driven from its public start on the running game. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

    /** A game whose launcher also adds the Google Analytics tracker and the game event tracker. */
    public static class TrackedActivity extends LmsEnpirateActivity {
        @Override
        public GdxAndroidLauncher createGdxAndroidLauncher() {
            return new LmsEnpirateAndroidLauncher(this, 0, null) {
                @Override
                protected void onBeforeStart() {
                    trackEventLabel("UA-280-7", GdxConfig.appId);
                    reportEvent("game_event", "enpirate_label", GdxConfig.appId);
                }
            };
        }
    }

    private final GameServer server = GameServer.start();

    @Before
    public void agreeAndUseTheServer() {
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getUrl());
        RuntimeEnvironment.getApplication().getSharedPreferences("user.agreement.activity", Context.MODE_PRIVATE)
                .edit().putBoolean("is.signed", true).commit();
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerEnvironment.SERVER_PROPERTY);
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * AndroidGdxHost.FRAME_MILLIS));
        return activity;
    }

    @Test
    public void launcherTrackersGetTheScreensAndTheGameEvents() {
        start(TrackedActivity.class);

        Tracker tracker = null;
        for (Tracker t : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers()) {
            if ("UA-280-7".equals(t.get("&tid"))) {
                tracker = t;
            }
        }
        assertNotNull(tracker);
        List<Map<String, String>> hits = tracker.getSentHits();
        Map<String, String> splash = hits.get(hits.size() - 1);
        assertEquals("screenview", splash.get("&t"));
        assertEquals(UiSplashGame.getInstance().getFullName(), splash.get("&cd"));
        assertEquals(GdxConfig.appId, splash.get("&cs"));

        // the game event tracker reports the launcher's resume and the pages opened, as one event
        List<String> events = MobclickAgent.getRecords();
        assertTrue(events.toString(), events.contains("event game_event {action=resume, app_id=" + GdxConfig.appId + ", label=enpirate_label} 0"));
        assertTrue(events.toString(), events.contains("event game_event {action=page, app_id=" + GdxConfig.appId
                + ", label=enpirate_label, page=UiSplashWorld} 0"));
    }

    @Test
    public void screenshotIsSharedOnceStorageIsGranted() {
        LmsEnpirateActivity activity = start(LmsEnpirateActivity.class);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // without the permission it is asked for; a refusal says so
        ServiceLocator.dialogs.initialize();
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(PaymentMessages.getInstance().getString(9002), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clearNextStartedActivities();

        // granted: the screen is saved and offered to share
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        Pixmap shot = new Pixmap(new FileHandle(png));
        assertEquals(Gdx.graphics.getBackBufferWidth(), shot.getWidth());
        assertEquals(Gdx.graphics.getBackBufferHeight(), shot.getHeight());
        shot.dispose();
    }
}

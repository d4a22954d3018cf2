/*
 * Runs the game's Android activity under Robolectric against a local GameServer. From each part's
 * public entry it drives the trackers, screenshot sharing behind the storage permission, the audio
 * plugin bound to the app's audio service, video lookup with its two dialogs, and the in-game
 * permission dialog. Before each test the user agreement is marked signed and the server property
 * points at the server; stopServer undoes both. Activities are started through start, which idles
 * the main looper for twenty frames so the game has run before the test acts.
 */
package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import app.plugin.MediaPlayer2;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGdxHost;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.android.audio.AudioService;
import com.obmebex.lib.gdx.android.plugin.AudioPlugin;
import com.obmebex.lib.gdx.android.plugin.VideoLauncher;
import com.obmebex.lib.gdx.android.video.OpeningVideoDialog;
import com.obmebex.lib.gdx.android.video.PaymentVideoDialog;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.ui.dialog.permission.UiDialogPermissionGame;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.LmsEnpirateActivity;
import com.obmebex.lms.enpirate.android.LmsEnpirateAndroidLauncher;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import server.GameServer;

/** The Android parts that the game offers its callers, each driven from its public start on the running game. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

    /** A game whose launcher also adds the Google Analytics tracker and the game event tracker. */
    public static class TrackedActivity extends LmsEnpirateActivity {
        /**
         * The returned launcher registers a tracker with ID UA-280-7 and a labelled game event in
         * onBeforeStart, before the game starts. launcherTrackersGetTheScreensAndTheGameEvents
         * checks the hits and events that come from these two registrations.
         */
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

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, stopped in
     * stopServer.
     */
    private final GameServer server = GameServer.start();

    @Before
    public void agreeAndUseTheServer() {
        System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getUrl());
        // commit writes synchronously, so the signed flag is stored before the activity that the
        // test builds reads its preferences.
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
        // setup takes the activity through create, start and resume; idling twenty times
        // AndroidGdxHost.FRAME_MILLIS then lets the game's first frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * AndroidGdxHost.FRAME_MILLIS));
        return activity;
    }

    @Test
    public void launcherTrackersGetTheScreensAndTheGameEvents() {
        start(TrackedActivity.class);

        // Several trackers can exist, so the one whose &tid is UA-280-7 is picked; if several
        // matched, the last one wins.
        Tracker tracker = null;
        for (Tracker t : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers()) {
            if ("UA-280-7".equals(t.get("&tid"))) {
                tracker = t;
            }
        }
        assertNotNull(tracker);
        List<Map<String, String>> hits = tracker.getSentHits();
        // The newest hit must be the splash screen view: hit type screenview, screen name the
        // splash's full name, and campaign source the app id.
        Map<String, String> splash = hits.get(hits.size() - 1);
        assertEquals("screenview", splash.get("&t"));
        assertEquals(UiSplashGame.getInstance().getFullName(), splash.get("&cd"));
        assertEquals(GdxConfig.appId, splash.get("&cs"));

        // the game event tracker reports the launcher's resume and the pages opened, as one event
        List<String> events = MobclickAgent.getRecords();
        // Events are matched as whole recorded strings, so key order in the braces and the
        // trailing 0 are part of the expected text; the full list is the failure message.
        assertTrue(events.toString(), events.contains("event game_event {action=resume, app_id=" + GdxConfig.appId + ", label=enpirate_label} 0"));
        assertTrue(events.toString(), events.contains("event game_event {action=page, app_id=" + GdxConfig.appId
                + ", label=enpirate_label, page=UiSplashWorld} 0"));
    }

    @Test
    public void screenshotIsSharedOnceStorageIsGranted() {
        LmsEnpirateActivity activity = start(LmsEnpirateActivity.class);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // without the permission it is asked for; a refusal says so
        ServiceLocator.screenshots.initialize();
        // With nothing granted, the screenshot request asks for the storage permissions, read
        // storage first.
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 is answered with both permissions denied, which must show message 9002 as
        // a toast.
        activity.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(PaymentMessages.getInstance().getString(9002), ShadowToast.getTextOfLatestToast());
        // Clears the started activities so that the chooser read below can only come from the
        // granted path.
        shadowOf(activity).clearNextStartedActivities();

        // granted: the screen is saved and offered to share
        shadowOf(activity.getApplication()).grantPermissions(storage);
        // The shadow grants the permissions first, so any check made inside the result handler
        // sees them as granted.
        activity.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI; the file is loaded as a Pixmap to compare its size with
        // the back buffer, then disposed, since a Pixmap holds native memory.
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        Pixmap shot = new Pixmap(new FileHandle(png));
        assertEquals(Gdx.graphics.getBackBufferWidth(), shot.getWidth());
        assertEquals(Gdx.graphics.getBackBufferHeight(), shot.getHeight());
        shot.dispose();
    }

    @Test
    public void audioPluginPlaysThroughTheAudioService() {
        LmsEnpirateActivity activity = start(LmsEnpirateActivity.class);
        // the host binds the app's own service (Robolectric hands over the binder)
        AudioService service = Robolectric.setupService(AudioService.class);
        // Robolectric hands back a binder only for intents it has been told about, so the
        // service's own binder is registered for the AudioService intent before the plugin binds.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity, AudioService.class), new ComponentName(activity, AudioService.class), service.onBind(null));
        String story = new File(activity.getFilesDir(), "story.mp3").getPath();
        // Registers media info for the file path, 1000 ms long and prepared after 100 ms, so the
        // shadow MediaPlayer can play a file that does not exist on disk.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(story), new ShadowMediaPlayer.MediaInfo(1000, 100));
        final List<String> heard = new ArrayList<String>();

        AudioPlugin audio = (AudioPlugin) ServiceLocator.audio;
        audio.bindAudioService();
        // Idling runs the queued bind, so the plugin is connected before the listener is set and
        // play is called.
        shadowOf(Looper.getMainLooper()).idle();
        audio.setListener(new MediaPlayer2.MediaPlayerListener() {
            public void onPrepared() {
                heard.add("prepared");
            }

            public void onProgress(int position) {
            }

            public void onError(Throwable error) {
                heard.add("error");
            }

            public void onReset() {
            }

            public void onComplete() {
                heard.add("complete");
            }
        });
        audio.play(story);
        // 200 ms passes the 100 ms preparation, so the player is prepared and playing with the
        // registered duration of 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(audio.isPlaying());
        assertEquals(1000, audio.getDuration());
        // Another 1000 ms reaches the end of the 1000 ms track and brings completion; onProgress
        // and onReset add nothing to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("prepared", "complete"), heard);

        // A path with no registered media info ends in an error, which is checked with no idling
        // in between.
        audio.play("voice/missing.mp3");
        assertEquals(Arrays.asList("prepared", "complete", "error"), heard);
        audio.unbindAudioService();
    }

    @Test
    @Config(qualifiers = "zh") // the video texts are in the Chinese table only
    public void videoIsResolvedFromTheVideoDataAndPlaysInItsDialogs() throws InterruptedException {
        LmsEnpirateActivity activity = start(LmsEnpirateActivity.class);
        // The server is given a video under the id passed here and returns its mp4 URL, which the
        // launcher must resolve from the video data.
        String mp4 = server.addVideo("XMjgw");

        // VideoLauncher finds the video's mp4 and opens the video view with it
        ServiceLocator.videoLauncher.playVideo("XMjgw", "Pirates", true);
        Intent view = null;
        // The lookup does not finish within the call, so the test sleeps and idles the main looper
        // up to 250 times 20 ms until an activity starts.
        for (int i = 0; i < 250 && view == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.obmebex.lib.video.view", view.getAction());
        assertEquals(mp4, view.getStringExtra(VideoLauncher.VIDEO_URL_KEY));
        assertEquals("Pirates", view.getStringExtra(VideoLauncher.VIDEO_TITLE_KEY));
        assertTrue(view.getBooleanExtra(VideoLauncher.VIDEO_IS_LOCAL_KEY, false));
        // a video the data does not know: the user is told
        ServiceLocator.videoLauncher.playVideo("unknown", "Nothing", false);
        // The text is fetched in Chinese to match the zh qualifier the test runs under.
        String unavailable = PaymentMessages.getInstance().getString(PaymentMessages.VIDEO_UNAVAILABLE, Locale.CHINESE);
        for (int i = 0; i < 250 && !unavailable.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());

        // the payment video (type 1) pops up and plays the mp4; it closes when the video ends
        final List<String> closed = new ArrayList<String>();
        ServiceLocator.appLauncher.showVideo(mp4, 1, new Runnable() {
            public void run() {
                closed.add("payment");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        PaymentVideoDialog payment = (PaymentVideoDialog) ShadowDialog.getLatestDialog();
        assertTrue(payment.isShowing());
        ShadowVideoView video = shadowOf(payment.getVideoView());
        assertEquals(mp4, video.getVideoURIString());
        // The prepared and completion listeners are invoked by hand to drive the shadow VideoView
        // through preparation and to its end.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        // The close is checked after 600 ms of real time and an idle, and the callback must have
        // run exactly once.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("payment"), closed);

        // the opening video (type 0) fills the screen; skip fades it out and closes it
        File opening = new File(activity.getFilesDir(), "opening.mp4");
        ServiceLocator.appLauncher.showVideo(opening, 0, new Runnable() {
            public void run() {
                closed.add("opening");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        OpeningVideoDialog full = (OpeningVideoDialog) ShadowDialog.getLatestDialog();
        video = shadowOf(full.getVideoView());
        // A File source shows up as its file URI string.
        assertEquals(Uri.fromFile(opening).toString(), video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        full.findViewById(R.id.skip).performClick();
        // 1600 ms of real time covers the fade-out before the close callback is checked.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("payment", "opening"), closed);

        // skipped before it has prepared, the opening video still closes and is left alone when the app pauses
        ServiceLocator.appLauncher.showVideo(opening, 0, new Runnable() {
            public void run() {
                closed.add("skipped");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Skip is clicked on the newest dialog before any prepared callback has fired.
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("payment", "opening", "skipped"), closed);
        // Pausing afterwards must not throw with the closed dialog that was never prepared.
        activity.onPause();
    }

    @Test
    public void permissionDialogAsksForThePermissionsOnConfirm() {
        // shown on home, once the splash has handed over
        AppDriver app = new AppDriver().agreed().startHome();
        LmsEnpirateActivity activity = app.activity;
        UiDialogPermissionGame dialog = UiDialogPermissionGame.getInstance();
        dialog.setDismissListener(new UiDialogPermissionGame.PermissionListener() {
            public void onConfirm() {
                // as the splash asks: the phone state and the storage
                ServiceLocator.platform.requestPermissions(1003, 1002);
            }
        });
        // Two seconds of game time let the splash hand over to home, and the dialog must then be
        // the only overlay.
        app.run(2);
        assertEquals(Arrays.asList(dialog), app.overlays());

        Entity confirm = dialog.getWorld().findEntity("confirm");
        // Checked with zero tolerance, so any scaling of confirm's width fails here.
        assertEquals("its own art", 200, confirm.getWidth(), 0);
        // a finger on confirm, on the game's view
        app.tap(dialog.getWorld(), confirm);
        app.run(1);
        app.stop();

        // Confirm must close the dialog, leaving no overlay games, and run the listener; codes
        // 1003 and 1002 become phone state and then both storage permissions, in that order.
        assertTrue(GameLauncher.getInstance().getOverlayGames().isEmpty());
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}

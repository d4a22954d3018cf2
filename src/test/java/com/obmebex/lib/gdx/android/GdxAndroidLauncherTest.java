/*
 * Drives the agreed app through AppDriver from a cold start. The checks cover the splash handing
 * over to home with two version requests, launch intents that open a sea level at start and again
 * on a new intent, the store update prompt, and the analytics keys with page and play-time
 * tracking. They also cover a preload failure that raises a retry alert. Most checks poll with
 * runUntil, which steps the game for up to the given seconds until a condition holds, so slow
 * startup fails an assertion instead of hanging; tearDown resets the update client's state and
 * stops the app after each test.
 */
package com.obmebex.lib.gdx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.asset.preload.DisabledAssetPreloader;
import app.asset.preload.PreloadListener;
import app.plugin.PreloadPlugin;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.jos.AppUpdateClient;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeFileEntry;
import com.obmebex.gdx.jade.JadeGame;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.obmebex.lib.gdx.core.ui.dialog.contact.UiDialogContactGame;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.enpirate.EnpirateConfig;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start chain once the user has agreed: splash, home, and what starts beside them. */
@RunWith(RobolectricTestRunner.class)
public class GdxAndroidLauncherTest {

    /**
     * A fresh driver for each test, already past the user agreement.
     */
    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        HmsStandIn.reset();
        app.stop();
    }

    /**
     * Polls for up to 5 seconds; a request matches only as the exact method-and-path text, such as
     * GET /version.json.
     */
    private boolean requested(final String request) {
        return app.runUntil(5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.server.getRequests().contains(request);
            }
        });
    }

    @Test
    public void theSplashEndsOnHomeAndTheVersionsAreAsked() {
        app.start(null);
        app.run(0.5f);
        assertSame(UiSplashGame.getInstance(), app.top());

        app.home();
        // Each request is polled on its own; the request list is the failure message.
        assertTrue(app.server.getRequests().toString(), requested("GET /version.json") && requested("GET /payment/version"));
    }

    /**
     * The launch intent names the game class and passes animal and the level as a string array of
     * arguments.
     */
    private static Intent open(String level) {
        return new Intent().putExtra("bundle_game_type", SeaGame.class.getName())
                .putExtra("bundle_game_arguments", new String[] {"animal", level});
    }

    /**
     * True once the game is on top, no launch is running and its arguments equal args element by
     * element, within 10 seconds.
     */
    private boolean onTop(final JadeGame game, final String... args) {
        return app.runUntil(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.top() == game && !app.launching() && Arrays.equals(args, game.getArgs());
            }
        });
    }

    @Test
    public void anIntentOpensItsGameAtTheStartAndLater() {
        app.start(open("1"));
        assertTrue(onTop(SeaGame.getInstance(), "animal", "1"));
        // Three more seconds check that the splash is not pushed over the opened game.
        app.run(3);
        assertSame("the splash does not take its place", SeaGame.getInstance(), app.top());

        app.newIntent(open("2"));
        assertTrue(onTop(SeaGame.getInstance(), "animal", "2"));
        // The second intent reuses the same game with new arguments, so the stack still holds one
        // game.
        assertEquals(1, GameLauncher.getInstance().getStackSize());
    }

    @Test
    public void huaweiServicesStartAndAStoreUpdateIsPrompted() {
        // The update is set before start so that it can be prompted within the first half second.
        AppUpdateClient.setStoreUpdate(new ApkUpgradeInfo("2.9.0.290", 290));
        app.start(null);
        app.run(0.5f);
        assertEquals("2.9.0.290", AppUpdateClient.getShownUpdate().getVersion());
    }

    @Test
    public void analyticsGetTheKeysAndTheScreensAndPlayTimeIsKept() {
        app.startHome();
        assertEquals(EnpirateConfig.appKey, UMConfigure.getAppKey());
        assertEquals(EnpirateConfig.partnerId, CrashReport.getAppId());
        assertTrue(MobclickAgent.getRecords().toString(),
                MobclickAgent.getRecords().contains("page_start " + UiHomeGame.getInstance().getFullName()));

        app.run(2);
        // Today's usage under enpirate must count at least the two seconds run on home.
        float played = ServiceLocator.usage.getUsage(new Date()).get("enpirate").value;
        assertTrue("seconds on home: " + played, played >= 2);
        app.controller.pause();
        // After pause, today's usage is stored under a key like 20240131 (yyyyMMdd), which is
        // polled for up to 2 seconds.
        assertTrue(app.runUntil(2, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceLocator.objectStorage.has(new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()));
            }
        }));
    }

    /** A caller's preloader, handed in through PreloadPlugin.setLoader: nothing is preloaded, its first preload fails, the next one succeeds. */
    private static class FailingOncePreloader extends DisabledAssetPreloader {
        int preloads;

        @Override
        public void preloadManifest(String manifestFilePath, JadeFileEntry[] additionEntries, PreloadListener listener) {
            // preloads++ == 0 compares before incrementing, so only the first call reports the
            // asset as failed and every later call succeeds.
            if (preloads++ == 0) {
                listener.onError("core/ui/dialog/contact/home.png");
            } else {
                listener.onSuccess();
            }
        }
    }

    @Test
    public void aMissingAssetAsksToRetryAndRetryLoadsItOnceItIsThere() throws Exception {
        app.startHome();
        FailingOncePreloader preloader = new FailingOncePreloader();
        ((PreloadPlugin) ServiceLocator.downloads).setLoader(preloader);

        // show is posted to run on the game thread, not called from the test thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                UiDialogContactGame.getInstance().show();
            }
        });
        assertTrue(app.runUntil(3, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared verbatim, and no overlay may open while the retry alert is up.
        assertEquals("游戏素材加载失败", shadowOf(retry).getTitle());
        assertTrue(app.overlays().isEmpty());

        // Retry preloads again; that second preload succeeds, so the contact dialog becomes the
        // only overlay and the preloader has counted exactly two calls.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.runUntil(3, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.overlays().equals(Collections.singletonList(UiDialogContactGame.getInstance())) && !app.launching();
            }
        }));
        assertEquals(2, preloader.preloads);
    }
}

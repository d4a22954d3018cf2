/*
 * Runs the full download path for a bought word pack against the test server. The server serves a
 * zipped pack at PACK_PATH, records each request's Range header and can cut or swap the content
 * mid-test. Each test taps the pack's first level in the select dialog and then checks what the
 * app did. On Wi-Fi it downloads at once; on mobile data it first needs a confirm and the parental
 * gate; with too little storage it refuses with a toast. A broken zip is fetched again.
 * downloadsAndPlays is the shared ending: installed files appear, then a second tap launches the
 * sea game on that level.
 */
package com.obmebex.lib.gdx.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lib.gdx.core.ProductInfoText;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.download.UiDialogDownloadGame;
import com.obmebex.lib.gdx.core.ui.dialog.download.UiDialogDownloadWorld;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lms.enpirate.android.AppDriver;
import com.obmebex.lms.enpirate.android.Outside;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectGame;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectWorld;
import com.obmebex.lms.enpirate.ui.dialog.select.entity.CategoryEntity;
import com.obmebex.lms.enpirate.ui.home.UiHomeGame;
import com.obmebex.lms.enpirate.ui.home.UiHomeWorld;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import server.ServedFile;
import server.WordPack;

/** Job 9: the bought word pack is downloaded from the server, unzipped, and its levels then play. */
@RunWith(RobolectricTestRunner.class)
public class WordPackDownloadTest {

    private final AppDriver app = new AppDriver().agreed();
    private byte[] pack;
    private ServedFile served;
    private CategoryEntity item;

    @Before
    public void setUp() throws Exception {
        pack = WordPack.zip();
        // The returned ServedFile is kept so that tests can read the ranges asked for and change
        // what is served.
        served = app.server.serveFile(GameServer.PACK_PATH, pack);
        app.startHome();
        // the server knows that this user bought the pack
        Outside.packBought(app);
        UiHomeWorld home = UiHomeGame.getInstance().getWorld();
        app.tap(home, home.findEntity("icon_start"));
        app.run(3);
        // Wi-Fi is set after home starts, so the default test downloads without the mobile-data
        // confirm.
        network(ConnectivityManager.TYPE_WIFI);
        // the first pack level: action, level 1
        for (Entity entity : UiDialogSelectGame.getInstance().getWorld().getAllEntities()) {
            // The loop keeps the last category whose index text is "3"; if none matches, item
            // stays null and tapItem taps nothing.
            if (entity instanceof CategoryEntity && ((CategoryEntity) entity).getIndexText().equals("3")) {
                item = (CategoryEntity) entity;
            }
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Free room on the device's local storage, in MiB. */
    private static void room(long mib) {
        // Robolectric's StatFs counts 4 KiB blocks, so 256 blocks make one MiB: room(50) registers
        // 12800 total, free and available blocks.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), (int) (mib * 256), (int) (mib * 256),
                (int) (mib * 256));
    }

    private void network(int type) {
        shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private boolean until(Callable<Boolean> condition) {
        // The download and unzip run on background threads, so the wait is longer than the few
        // units the UI steps get elsewhere.
        return app.runUntil(30, condition);
    }

    private void tapItem() throws InterruptedException {
        // the item's touch handler waits half a second (wall clock) between two taps
        Thread.sleep(600);
        UiDialogSelectWorld picker = UiDialogSelectGame.getInstance().getWorld();
        app.tap(picker, item);
        app.run(1);
    }

    private boolean installed() {
        // All three checks together mean the unzip finished: a marker was written, the zip was
        // removed after extraction, and a file from inside the pack exists.
        return Gdx.files.local("bundle-1.4.9.marker.txt").exists() && !Gdx.files.local("bundle-1.4.9.zip").exists()
                && Gdx.files.local("enpirate/graphic/action/run.png").exists();
    }

    private void downloadsAndPlays() throws InterruptedException {
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return installed();
            }
        }));
        // Lets the download dialog close before the second tap, which must reach the picker and
        // not the dialog.
        app.run(2);
        tapItem();
        assertTrue("the level plays on the pack's files", until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.top() == SeaGame.getInstance() && !app.launching();
            }
        }));
        // The launched level gets the category and level number as its arguments.
        assertEquals(Arrays.asList("action", "1"), Arrays.asList(SeaGame.getInstance().getArgs()));
    }

    @Test
    public void aBoughtLevelDownloadsThePackWithItsProgressAndThenPlays() throws InterruptedException {
        tapItem();
        assertTrue(app.overlays().contains(UiDialogDownloadGame.getInstance()));
        UiDialogDownloadWorld dialog = UiDialogDownloadGame.getInstance().getWorld();
        downloadsAndPlays();
        // One range starting at zero means the pack came in one request, with no resume and no
        // retry.
        assertEquals(Collections.singletonList("bytes=0-"), served.getRanges());
        // the dialog's progress, download then unzip, rose to the end before it closed
        assertEquals("100", dialog.percentText.getText());
    }

    @Test
    public void onMobileDataAConfirmAndTheGateComeFirst() throws InterruptedException {
        network(ConnectivityManager.TYPE_MOBILE);
        tapItem();
        assertTrue(app.overlays().contains(UiDialogConfirmGame.getInstance()));
        // Until the confirm is answered, nothing has been requested from the server.
        assertTrue(served.getRanges().isEmpty());

        app.tap(UiDialogConfirmGame.getInstance().getWorld(), UiDialogConfirmGame.getInstance().getWorld().findEntity("confirm"));
        app.run(2);
        assertTrue(app.overlays().contains(UiDialogParentalGame.getInstance()));
        app.answerParentalGate();
        downloadsAndPlays();
    }

    @Test
    public void tooLittleRoomIsRefused() throws InterruptedException {
        // 50 MiB is below what the download needs, so the size check refuses before any request.
        room(50);
        tapItem();
        assertEquals(ProductInfoText.storageFullMessage, ShadowToast.getTextOfLatestToast());
        app.run(2);
        assertTrue(served.getRanges().isEmpty());
        // No partial zip is left behind after the refusal.
        assertFalse(Gdx.files.local("bundle-1.4.9.zip").exists());
    }

    @Test
    public void aBrokenZipIsFetchedAgainAndACutDownloadGoesOnFromWhereItStopped() throws InterruptedException {
        // The first answer serves only 2000 bytes of the pack and drops the connection after 1000
        // of them.
        served.setContent(Arrays.copyOf(pack, 2000)).breakAfter(1000);
        // the whole pack is served once the second request has taken the broken 2000 bytes: the download and
        // its retries run on background threads in real time, so the switch waits in real time too
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // It polls each millisecond, for up to 30000 polls, until the server has
                    // logged two requests. If the limit is reached, it swaps the content anyway.
                    for (int i = 0; i < 30000 && served.getRanges().size() < 2; i++) {
                        Thread.sleep(1);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                served.setContent(pack);
            }
        }).start();
        tapItem();
        downloadsAndPlays();
        // the first answer was cut after 1000 bytes: the next asks for the rest; the whole 2000 bytes do not
        // unzip, so the zip is deleted and asked for from the start
        assertEquals(Arrays.asList("bytes=0-", "bytes=1000-", "bytes=0-"), served.getRanges().subList(0, 3));
    }
}

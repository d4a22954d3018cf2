/*
 * Downloads 20000 random bytes from the test server through OfflineManager into an "offline"
 * folder under the app's files dir, and waits for the listener to report the end. It then checks
 * the saved bytes, the asset's status, the completed size and that no temp file is left. A second
 * manager on the same folder must find the completed asset and its size.
 */
package com.obmebex.lib.net.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

/** Offline assets through the download manager (ThinDownloadManager): a file fetched into the folder under its url's name. */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, stopped in
     * tearDown.
     */
    private final GameServer server = GameServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFileIsFetchedIntoTheFolderAndFoundThereAgain() throws Exception {
        byte[] data = new byte[20000];
        // The fixed seed gives the same bytes on every run.
        new Random(2).nextBytes(data);
        server.serveFile("/offline/words.zip", data);
        String url = server.getUrl() + "/offline/words.zip";
        Context context = RuntimeEnvironment.getApplication();
        String folder = new File(context.getFilesDir(), "offline").getPath();
        OfflineManager manager = new OfflineManager(context, folder);
        // Only end callbacks are recorded; progress and delete calls are ignored.
        final List<String> ends = new ArrayList<String>();
        manager.setListener(new OfflineListener() {
            @Override
            public void onProgress(String url, long size, long loaded) {
            }

            @Override
            public void onFailed(String url, int code, String reason) {
                ends.add("failed " + reason);
            }

            @Override
            public void onComplete(String url) {
                ends.add("complete " + url);
            }

            @Override
            public void onDeleted(String url) {
            }
        });

        manager.download(url);
        // At most 200 rounds of 50 ms, about 10 s; each round idles the main looper so work queued
        // on it runs, and the loop stops at the first recorded end.
        for (int i = 0; i < 200 && ends.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one end, a completion for this url, with no failure.
        assertEquals("[complete " + url + "]", ends.toString());
        assertArrayEquals(data, Files.readAllBytes(manager.getFile(url).toPath()));
        assertEquals(OfflineAsset.STATUS_COMPLETE, manager.getAsset(url).getStatus());
        assertEquals(data.length, manager.getCompletedSize());
        assertFalse(manager.hasTempFile(url));
        // A manager built fresh on the same folder must list the download as completed, so that
        // state outlives the first manager.
        OfflineManager reopened = new OfflineManager(context, folder);
        assertEquals(url, reopened.getCompletedAssets().get(0).getUrl());
        assertEquals(data.length, reopened.getCompletedSize());
    }
}

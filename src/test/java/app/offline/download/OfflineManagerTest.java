/*
 * Runs the app under Robolectric with AppDriver's test server serving a 100000-byte pack that
 * breaks off after 30000 bytes. It downloads the pack through OfflineManager twice. The first
 * start2 ends in an error and leaves a 30000-byte part file; the second resumes from there and
 * completes. The listener records progress pairs and puts "error" or "complete" on a queue, which
 * the test reads with a timeout.
 */
package app.offline.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmebex.lms.enpirate.android.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServedFile;

/** Offline packs: a file fetched into system/offline; a download broken off goes on from where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {

    private final AppDriver app = new AppDriver().agreed();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aPackIsFetchedIntoTheOfflineFolderAndABrokenOffDownloadGoesOnWithRange() throws Exception {
        app.start(null);
        byte[] pack = new byte[100000];
        // A fixed seed gives the same bytes on every run, so a failure repeats.
        new Random(1).nextBytes(pack);
        ServedFile served = app.server.serveFile("/offline/pack.zip", pack).breakAfter(30000);
        final List<long[]> progress = new ArrayList<long[]>();
        // A blocking queue carries the listener's result, which may arrive on another thread, to
        // the test thread.
        final BlockingQueue<String> ends = new LinkedBlockingQueue<String>();
        OfflineManager.getInstance().setListener(new DownloadListener() {
            @Override
            public void onDelete(DownloadTask task) {
            }

            @Override
            public void onError(DownloadTask task, Throwable error) {
                ends.add("error");
            }

            @Override
            public void onProgress(DownloadTask task, long downloaded, long total) {
                progress.add(new long[] {downloaded, total});
            }

            @Override
            public void onComplete(DownloadTask task) {
                ends.add("complete");
            }
        });
        DownloadTask task = OfflineManager.getInstance().createTask(app.server.getUrl() + "/offline/pack.zip");

        task.start2();
        // poll gives null if nothing came within 10 seconds, which fails the assertion.
        assertEquals("error", ends.poll(10, TimeUnit.SECONDS));
        // The part file keeps exactly the bytes received before the break, and the next start2
        // continues from them.
        assertEquals(30000, task.getPartFile().length());
        task.start2();
        assertEquals("complete", ends.poll(10, TimeUnit.SECONDS));
        assertTrue(task.getFile().path().startsWith(OfflineManager.OFFLINE_ROOT + "/"));
        assertArrayEquals(pack, task.getFile().readBytes());
        // The first request asks from byte 0 and the second from byte 30000, the part file's
        // length, so only the remaining 70000 bytes are sent again.
        assertEquals(Arrays.asList("bytes=0-", "bytes=30000-"), served.getRanges());
        for (long[] report : progress) {
            // No report may claim more bytes downloaded than the total.
            assertTrue(report[0] + " of " + report[1], report[0] <= report[1]);
        }
        assertEquals(DownloadTask.STATE_COMPLETED, task.getState());
    }
}

/*
 * Points the local storage path of Gdx.files at a temporary folder, hands every other Files call
 * to a real HeadlessFiles, and runs the shared UnzipManager on a real zip and on a file that is
 * not one. unzip returns before it finishes. A Recorder's latch is counted down by whichever end
 * callback arrives, so the test can wait for the outcome.
 */
package app.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The word pack is unpacked into local storage; listeners hear of success or of a broken file. */
public class UnzipManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File local;

    @Before
    public void setUp() throws Exception {
        local = tmp.newFolder("local");
        // A proxy whose every method returns null, so Gdx.app is set but does nothing.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class}, (proxy, method, args) -> null);
        final Files files = new HeadlessFiles();
        // Only getLocalStoragePath is answered here, with a trailing separator; every other call
        // is forwarded to the real HeadlessFiles by reflection.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("getLocalStoragePath")
                        ? local.getAbsolutePath() + File.separator : method.invoke(files, args));
    }

    private static class Recorder implements UnzipListener {
        /**
         * A single count, so success, error and cancel each end the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String result;
        Throwable error;

        public void onUnzipped(String file) { result = "unzipped"; done.countDown(); }
        public void onProgress(String file, int count) { }
        public void onError(String file, Throwable e) { result = "error"; error = e; done.countDown(); }
        public void onCancelled(String file) { result = "cancelled"; done.countDown(); }
    }

    @Test
    public void unzipsThePackIntoLocalStorage() throws Exception {
        // One entry inside nested folders; the test later expects that file under local storage,
        // with its folders made.
        File zip = tmp.newFile("bundle-1.4.9.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("enpirate/graphic/plant/tree.png"));
            out.write("png".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        Recorder recorder = new Recorder();
        UnzipManager.getInstance().unzip(zip.getAbsolutePath(), recorder);

        // Waits up to 10 s; a timeout fails the assertion.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals("unzipped", recorder.result);
        assertTrue(new File(local, "enpirate/graphic/plant/tree.png").isFile());
    }

    @Test
    public void aBrokenFileIsReportedAsAnError() throws Exception {
        File zip = tmp.newFile("broken.zip");
        // Plain text bytes that are not a zip archive, so the unpacking must end in onError.
        java.nio.file.Files.write(zip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        Recorder recorder = new Recorder();
        UnzipManager.getInstance().unzip(zip.getAbsolutePath(), recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals("error", recorder.result);
    }
}

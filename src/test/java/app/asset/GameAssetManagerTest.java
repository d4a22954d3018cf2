/*
 * Checks that a GameAssetManager built with local storage first and internal assets second loads
 * each path from local storage when the file is there and from internal assets otherwise. It also
 * checks that a path found in neither place is never queued. setUp swaps Gdx.app and Gdx.files for
 * proxies that keep every file in temporary folders. The test then writes files, queues three
 * loads, finishes them and checks what each path gave.
 */
package app.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A game's assets are looked up in local storage (the word pack) first, then in the app's own assets. */
public class GameAssetManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File local;
    private File internal;

    @Before
    public void setUp() throws Exception {
        local = tmp.newFolder("local");
        internal = tmp.newFolder("assets");
        // getType answers Android and every other call gets null. In the Files proxy below, only
        // internal maps into the assets folder; any other call, local included, maps into the
        // local folder.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : null);
        // internal files are the app's assets, local ones the device's storage; both in folders of the test
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? new HeadlessFileHandle(new File(internal, (String) args[0]), Files.FileType.Internal)
                        : new HeadlessFileHandle(new File(local, (String) args[0]), Files.FileType.Absolute));
    }

    /**
     * Parent folders are made first, so a nested path such as enpirate/sea/words.txt can be
     * written into an empty folder.
     */
    private static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void localStorageWinsOverTheAppsAssetsAndAMissingFileIsNotQueued() throws Exception {
        write(internal, "enpirate/sea/words.txt", "built in");
        // The same path exists in both folders, so the loaded text shows which one won.
        write(local, "enpirate/sea/words.txt", "downloaded");
        write(internal, "enpirate/sea/title.txt", "built in only");

        // as GameAsset makes it for a game: local storage first, then internal
        GameAssetManager assets = new GameAssetManager(null, Files.FileType.Local, Files.FileType.Internal);
        assets.load("enpirate/sea/words.txt", String.class);
        assets.load("enpirate/sea/title.txt", String.class);
        assets.load("enpirate/sea/missing.txt", String.class);
        // Only two tasks: missing.txt is in neither folder, so load leaves it out instead of
        // queueing a load that would fail.
        assertEquals(2, assets.getQueuedTasks());
        assets.finish();

        assertEquals("downloaded", assets.getAsset("enpirate/sea/words.txt"));
        assertEquals("built in only", assets.getAsset("enpirate/sea/title.txt"));
        assertNull(assets.getAsset("enpirate/sea/missing.txt"));
        assertFalse(assets.isExisting("enpirate/sea/missing.txt"));
        // resolve gives the file that was actually found: words.txt in the local folder, title.txt
        // in the assets folder.
        assertEquals(new File(local, "enpirate/sea/words.txt"), assets.resolve("enpirate/sea/words.txt").file());
        assertEquals(new File(internal, "enpirate/sea/title.txt"), assets.resolve("enpirate/sea/title.txt").file());
        assets.dispose();
    }
}

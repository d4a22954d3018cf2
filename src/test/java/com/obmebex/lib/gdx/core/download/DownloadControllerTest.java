package com.obmebex.lib.gdx.core.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.plugin.DefaultDownloadableContentPlugin;
import app.plugin.IapPlugin;
import app.plugin.ServiceLocator;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.obmebex.lms.enpirate.config.GameConfig;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The free trial: the level picker's items 0-2 (animal, levels 1-3) are free; every other item needs the word
 * pack both bought and downloaded.
 */
public class DownloadControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File local;
    private boolean bought;
    private DownloadController controller;

    @Before
    public void setUp() throws Exception {
        local = tmp.newFolder("local");
        // Only getType answers, with Android. Every other method returns null, which throws for
        // any method with a primitive return type.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : null);
        // local files (the device's storage) are in a folder of the test
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> new HeadlessFileHandle(new File(local, (String) args[0]), Files.FileType.Absolute));

        // as the launcher and ServiceRegistry join them; the purchase plugin (HMS) answers from the test's flag
        ServiceLocator.modules.clear();
        // Modules are cleared first so entries left by other tests do not count.
        ServiceLocator.modules.add(new GameConfig());
        ServiceLocator.assetDownloader = new DefaultDownloadableContentPlugin();
        // The lambda reads `bought` at call time, so changing it later in a test takes effect.
        ServiceLocator.storage = (IapPlugin) Proxy.newProxyInstance(IapPlugin.class.getClassLoader(),
                new Class<?>[] {IapPlugin.class}, (proxy, method, args) -> method.getName().equals("canPurchase")
                        ? bought && "enpirate".equals(args[0]) && "bundle".equals(args[1]) : null);
        // as the level picker makes it
        controller = new DownloadController(GameConfig.getInstance());
    }

    @Test
    public void onlyTheFirstThreeAnimalLevelsAreFree() {
        // the picker's item ids: category index * 3 + level - 1 (0-2 animal, 3 action level 1, 65 weather level 3)
        assertTrue(controller.canDownload("bundle", "0"));
        assertTrue(controller.canDownload("bundle", "1"));
        assertTrue(controller.canDownload("bundle", "2"));
        // Item 3, action level 1, is the first item that is not free.
        assertFalse(controller.canDownload("bundle", "3"));
        assertFalse(controller.canDownload("bundle", "65"));
    }

    @Test
    public void theOtherLevelsNeedThePurchaseAndTheDownload() throws Exception {
        // the marker that the download leaves once the pack is unzipped
        File marker = new File(local, "bundle-1.4.9.marker.txt");
        // Only the marker's presence is set up here. Nothing is written into it.
        marker.createNewFile();
        assertFalse("downloaded, not bought", controller.canDownload("bundle", "3"));

        bought = true;
        // Queued is checked after the purchase.
        assertTrue(controller.isQueued("bundle"));
        assertTrue(controller.canDownload("bundle", "3"));

        // Removing the marker takes the level away again even when bought, so the download is
        // checked on every call.
        marker.delete();
        assertFalse("bought, not downloaded", controller.canDownload("bundle", "3"));
    }
}

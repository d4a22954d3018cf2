/*
 * Fills the global ServiceLocator with one new plugin instance per service slot. Every call builds
 * fresh objects and overwrites each of the 24 slots assigned here, so plugin state created earlier
 * is dropped. Some slots get types whose names differ from the slot name, for example storage
 * receives a HuaweiPurchasePlugin and update a WebPageOpener. Callers must run this before any
 * code reads ServiceLocator fields.
 */
package com.obmebex.lib.gdx.android;

import app.plugin.TextPlugin;
import app.plugin.Serializer;
import app.plugin.DefaultStorage;
import app.plugin.UsagePlugin;
import app.plugin.DefaultUserPlugin;
import app.plugin.DefaultDownloadPlugin;
import app.plugin.DefaultServices;
import app.plugin.DefaultDownloadableContentPlugin;
import app.plugin.FactoryPlugin;
import app.plugin.ObjectCache;
import app.plugin.PreloadPlugin;
import app.plugin.ServiceLocator;
import app.plugin.ThreadTaskRunner;

import com.obmebex.lib.gdx.android.plugin.NetworkPlugin;
import com.obmebex.lib.gdx.android.plugin.PaymentPlugin;
import com.obmebex.lib.gdx.android.plugin.LocalStorage;
import com.obmebex.lib.gdx.android.plugin.NoOpListener;
import com.obmebex.lib.gdx.android.plugin.AnalyticsPlugin;
import com.obmebex.lib.gdx.android.plugin.AppLauncherPlugin;
import com.obmebex.lib.gdx.android.plugin.AudioPlugin;
import com.obmebex.lib.gdx.android.plugin.ContextPlugin;
import com.obmebex.lib.gdx.android.plugin.HuaweiPurchasePlugin;
import com.obmebex.lib.gdx.android.plugin.ScreenshotHandler;
import com.obmebex.lib.gdx.android.plugin.VideoLauncher;
import com.obmebex.lib.gdx.android.plugin.WebPageOpener;

class ServiceRegistry {
    /** 初始化游戏全局服务定位器 */
    static void registerServices() {
        ServiceLocator.objectStorage = new DefaultStorage();
        ServiceLocator.values = new LocalStorage();
        ServiceLocator.serializer = new Serializer();
        ServiceLocator.eventTracker = new AnalyticsPlugin();
        ServiceLocator.audio = new AudioPlugin();
        ServiceLocator.cdkeys = new DefaultServices();
        ServiceLocator.platform = new ContextPlugin();
        ServiceLocator.assetDownloader = new DefaultDownloadableContentPlugin();
        ServiceLocator.fonts = new TextPlugin();
        ServiceLocator.jadeLoader = new FactoryPlugin();
        ServiceLocator.storage = new HuaweiPurchasePlugin();
        ServiceLocator.appLauncher = new AppLauncherPlugin();
        ServiceLocator.networkPlugin = new NetworkPlugin();
        ServiceLocator.update = new WebPageOpener();
        ServiceLocator.payment = new PaymentPlugin();
        ServiceLocator.downloads = new PreloadPlugin();
        // This ObjectCache is the cache that LaunchApplication's connectivity receiver clears when
        // start has been run and this registry supplied the services.
        ServiceLocator.cacheService = new ObjectCache();
        ServiceLocator.screenshots = new ScreenshotHandler();
        ServiceLocator.notifications = new NoOpListener();
        ServiceLocator.taskRunner = new ThreadTaskRunner();
        ServiceLocator.usage = new UsagePlugin();
        ServiceLocator.users = new DefaultUserPlugin();
        ServiceLocator.videoLauncher = new VideoLauncher();
        // downloads and downloader are separate slots holding different plugin types; code must
        // read the one matching the plugin it needs.
        ServiceLocator.downloader = new DefaultDownloadPlugin();
    }
}

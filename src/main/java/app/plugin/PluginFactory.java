/*
 * Static shortcuts that fetch services from ServiceLocator by interface type. Each getter calls
 * create with one fixed type, so the method's name does not change what is looked up.
 */
package app.plugin;

public class PluginFactory {

    public static <T> T create(Class<T> type) {
        // Returns whatever ServiceLocator holds for the type, as is; this class keeps no instances
        // of its own.
        return ServiceLocator.get(type);
    }

    public static MediaPlayer2 getMediaPlayer() {
        return create(MediaPlayer2.class);
    }

    public static SharePlugin getSharePlugin() {
        return create(SharePlugin.class);
    }

    public static Downloader getDownloadPlugin() {
        return create(Downloader.class);
    }

    public static AnalyticsPlugin getAnalyticsPlugin() {
        return create(AnalyticsPlugin.class);
    }

    public static ObjectStore getObjectStore() {
        return create(ObjectStore.class);
    }

    public static NetworkPlugin getNetworkPlugin() {
        return create(NetworkPlugin.class);
    }

    public static Analytics getStoragePlugin() {
        return create(Analytics.class);
    }

    public static DownloadPlugin getLoginPlugin() {
        return create(DownloadPlugin.class);
    }

    public static Listener getPurchasePlugin() {
        return create(Listener.class);
    }

    public static TaskRunner getAdPlugin() {
        return create(TaskRunner.class);
    }

    public static EventTracker getTracker() {
        return create(EventTracker.class);
    }
}

package app.plugin;

import app.event.EventBus;
import app.legal.AgreementLinks;
import app.store.PreferenceStorage;
import app.storage.FileCacheGroup;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * A static registry of the game's services, filled in elsewhere. The last three fields are created
 * when the class loads, and the others are null until they are set.
 */
public class ServiceLocator {

    public static JadeGame<?, ?> game;
    public static JadeWorld world;
    public static JadeAsset asset;
    public static JadeItem item;
    public static EventTracker screens;
    public static MediaPlayer2 audio;
    public static CdkeyPlugin input;
    public static SharePlugin camera;
    public static AssetDownloader sound;
    public static JadeLoader timer;
    public static TextPlugin2 network;
    public static IapPlugin storage;
    public static AnalyticsPlugin settings;
    public static ObjectStore locale;
    public static NetworkPlugin tracker;
    public static WorldRouter update;
    public static Analytics analytics;
    public static DownloadPlugin downloads;
    public static Cache cacheService;
    public static Loader dialogs;
    public static Listener notifications;
    public static Storage achievements;
    public static TaskRunner rewards;
    public static UsageStore profile;
    public static PaymentService resources;
    public static Reporter dlcStore;
    public static ValueStore values;
    public static Downloader events;
    public static GameLauncher gdxGame;
    public static PreferenceStorage gameMeta;
    public static FileCacheGroup networkRequests = new FileCacheGroup();
    public static EventBus fileEvents = new EventBus();
    public static AgreementLinks fileCache = new AgreementLinks();

    /**
     * 获取服务对象
     *
     * @param <T>    服务类型
     * @param clazz  服务类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        if (clazz == EventTracker.class) {
            return (T) screens;
        }

        if (clazz == MediaPlayer2.class) {
            return (T) audio;
        }

        if (clazz == SharePlugin.class) {
            return (T) camera;
        }

        if (clazz == AssetDownloader.class) {
            return (T) sound;
        }

        if (clazz == JadeLoader.class) {
            return (T) timer;
        }

        if (clazz == IapPlugin.class) {
            return (T) storage;
        }

        if (clazz == AnalyticsPlugin.class) {
            return (T) settings;
        }

        if (clazz == ObjectStore.class) {
            return (T) locale;
        }

        if (clazz == NetworkPlugin.class) {
            return (T) tracker;
        }

        if (clazz == WorldRouter.class) {
            return (T) update;
        }

        if (clazz == Analytics.class) {
            return (T) analytics;
        }

        if (clazz == DownloadPlugin.class) {
            return (T) downloads;
        }

        if (clazz == Cache.class) {
            return (T) cacheService;
        }

        if (clazz == Loader.class) {
            return (T) dialogs;
        }

        if (clazz == Listener.class) {
            return (T) notifications;
        }

        if (clazz == Storage.class) {
            return (T) achievements;
        }

        if (clazz == TaskRunner.class) {
            return (T) rewards;
        }

        if (clazz == UsageStore.class) {
            return (T) profile;
        }

        if (clazz == PaymentService.class) {
            return (T) resources;
        }

        if (clazz == ValueStore.class) {
            return (T) values;
        }

        if (clazz == Reporter.class) {
            return (T) dlcStore;
        }

        if (clazz == Downloader.class) {
            return (T) events;
        }

        if (clazz == GameLauncher.class) {
            return (T) gdxGame;
        }

        if (clazz == PreferenceStorage.class) {
            return (T) gameMeta;
        }

        if (clazz == FileCacheGroup.class) {
            return (T) networkRequests;
        }

        if (clazz == EventBus.class) {
            return (T) fileEvents;
        }

        if (clazz == JadeGame.class) {
            return (T) game;
        }

        if (clazz == JadeWorld.class) {
            return (T) world;
        }

        if (clazz == JadeAsset.class) {
            return (T) asset;
        }

        if (clazz == JadeItem.class) {
            return (T) item;
        }

        return null;
    }

}

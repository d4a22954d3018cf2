/*
 * Holds the app's services in public static fields that callers can set and read directly, plus a
 * get method that maps an exact class to its field. Only modules, eventBus and agreementLinks are
 * created here; every other field stays null until something assigns it. get compares classes by
 * identity, so it returns null for an implementing class or for any unlisted type.
 */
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

public class ServiceLocator {

    /**
     * Declared with wildcards; get matches it through the raw JadeGame class literal.
     */
    public static JadeGame<?, ?> game;
    public static JadeWorld world;
    public static JadeAsset asset;
    public static JadeItem item;
    public static EventTracker eventTracker;
    public static MediaPlayer2 audio;
    /**
     * cdkeys and fonts, like agreementLinks, can be reached only through their fields, because get
     * has no branch for their types.
     */
    public static CdkeyPlugin cdkeys;
    public static SharePlugin platform;
    public static AssetDownloader assetDownloader;
    public static JadeLoader jadeLoader;
    public static TextPlugin2 fonts;
    public static IapPlugin storage;
    public static AnalyticsPlugin appLauncher;
    public static ObjectStore serializer;
    public static NetworkPlugin networkPlugin;
    public static WorldRouter update;
    public static Analytics payment;
    public static DownloadPlugin downloads;
    public static Cache cacheService;
    public static Loader screenshots;
    public static Listener notifications;
    public static Storage objectStorage;
    public static TaskRunner taskRunner;
    public static UsageStore usage;
    public static PaymentService users;
    public static Reporter videoLauncher;
    public static ValueStore values;
    public static Downloader downloader;
    public static GameLauncher gdxGame;
    public static PreferenceStorage preferences;
    /**
     * These three are created when the class loads, so they are non-null unless reassigned.
     */
    public static FileCacheGroup modules = new FileCacheGroup();
    public static EventBus eventBus = new EventBus();
    public static AgreementLinks agreementLinks = new AgreementLinks();

    /**
     * 获取服务对象
     *
     * @param <T>    服务类型
     * @param clazz  服务类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        // Each branch compares with ==, and every class appears once, so the order of the checks
        // does not matter. The cast is unchecked, but each field's declared type is the class it
        // is compared with.
        if (clazz == EventTracker.class) {
            return (T) eventTracker;
        }

        if (clazz == MediaPlayer2.class) {
            return (T) audio;
        }

        if (clazz == SharePlugin.class) {
            return (T) platform;
        }

        if (clazz == AssetDownloader.class) {
            return (T) assetDownloader;
        }

        if (clazz == JadeLoader.class) {
            return (T) jadeLoader;
        }

        if (clazz == IapPlugin.class) {
            return (T) storage;
        }

        if (clazz == AnalyticsPlugin.class) {
            return (T) appLauncher;
        }

        if (clazz == ObjectStore.class) {
            return (T) serializer;
        }

        if (clazz == NetworkPlugin.class) {
            return (T) networkPlugin;
        }

        if (clazz == WorldRouter.class) {
            return (T) update;
        }

        if (clazz == Analytics.class) {
            return (T) payment;
        }

        if (clazz == DownloadPlugin.class) {
            return (T) downloads;
        }

        if (clazz == Cache.class) {
            return (T) cacheService;
        }

        if (clazz == Loader.class) {
            return (T) screenshots;
        }

        if (clazz == Listener.class) {
            return (T) notifications;
        }

        if (clazz == Storage.class) {
            return (T) objectStorage;
        }

        if (clazz == TaskRunner.class) {
            return (T) taskRunner;
        }

        if (clazz == UsageStore.class) {
            return (T) usage;
        }

        if (clazz == PaymentService.class) {
            return (T) users;
        }

        if (clazz == ValueStore.class) {
            return (T) values;
        }

        if (clazz == Reporter.class) {
            return (T) videoLauncher;
        }

        if (clazz == Downloader.class) {
            return (T) downloader;
        }

        if (clazz == GameLauncher.class) {
            return (T) gdxGame;
        }

        if (clazz == PreferenceStorage.class) {
            return (T) preferences;
        }

        if (clazz == FileCacheGroup.class) {
            return (T) modules;
        }

        if (clazz == EventBus.class) {
            return (T) eventBus;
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

        // An unlisted class returns null, the same result as a listed service whose field is still
        // unset, so callers such as downloadPackage test for null.
        return null;
    }

}

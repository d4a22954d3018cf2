/*
 * Base for launchers that build and configure the libGDX game on Android. The constructor records
 * the start time, creates an AndroidGdxHost for the activity and checks the module id. It then
 * runs setup in a fixed order: platform and launch parameters, removal of any previous game and
 * Android context registration. A new GameLauncher is created as the gdx listener and stored in
 * ServiceLocator, followed by engine services, logging, subclass SDK init, core services,
 * analytics, locale, payment URL and analytics resume. Subclasses supply launch parameters, SDK
 * init, the home game and the splash, and may fill the empty hooks; several steps write static
 * fields shared across the app.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.plugin.ServiceLocator;
import app.storage.FileCacheGroup;
import app.storage.FileCache;
import app.locale.LocaleManager;
import app.store.PreferenceStorage;
import app.payment.api.BaseApiClient;
import app.analytics.AnalyticsManager;
import base.kit.stats.analytics.tracker.GameEventTracker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGdxHost;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.proguard.ReflectionMethod;
import com.obmebex.lib.analytics.AnalyticsHub;
import com.obmebex.lib.analytics.tracker.CrashReportTracker;
import com.obmebex.lib.analytics.tracker.GoogleAnalyticsTracker;
import com.obmebex.lib.analytics.tracker.UmengTracker;
import com.obmebex.lib.gdx.android.plugin.PaymentPlugin;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.gdx.core.ServerUrls;
import com.obmebex.lib.licensing.LicenseChecker;

import java.util.Locale;
import java.util.Map;

import platform.android.activity.ActivityHolder;
import platform.android.context.AndroidContext;

/**
 * Android平台上gdx游戏的启动器基类
 */
public abstract class GdxAndroidLauncher implements ReflectionMethod {

    private static final String ACCOUNT_ID_KEY = "account_id";

    /**
     * 默认标识
     */
    private static final String UNSET_ID = "-1";

    /**
     * ACTIVITY and MODULE both initialize the host directly; VIEW instead creates an embeddable
     * view kept in gameView.
     */
    public static final int ACTIVITY = 0;

    public static final int VIEW = 1;

    public static final int MODULE = 2;

    protected Activity activity;

    protected View gameView;

    protected GdxHost androidApplication;

    protected int launchMode = ACTIVITY;

    protected Map<String, String> extraParams;

    /**
     * A MODULE launch requires this key in the params map, checked in the constructor.
     */
    private static final String MODULE_ID_KEY = "module_id";

    /**
     * Set at construction; getSystemTimePassed reports seconds since then, for example 1500 ms
     * elapsed gives 1.5.
     */
    private long startTimeMillis;

    public GdxAndroidLauncher(Activity activity, int launchMode, Map<String, String> params) {
        this.activity = activity;
        this.launchMode = launchMode;
        this.extraParams = params;

        startTimeMillis = System.currentTimeMillis();
        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "create gdx application, system time:" + getSystemTimePassed());
        }
        // Created before setup because initGameView initializes this host.
        androidApplication = new AndroidGdxHost(activity);

        // Fails fast for MODULE when params is null or lacks the module_id key, before any setup
        // step runs.
        if (launchMode == MODULE && (params == null || !params.containsKey(MODULE_ID_KEY))) {
            throw new AppRuntimeException("Module id is not specified");
        }

        // These steps call overridable methods from the constructor, so fields a subclass sets in
        // its own constructor are not yet assigned when setupLaunchParams, initGameSdk and the
        // hooks run.
        setupBaseConfig();
        setupLauncher();
    }

    public GdxHost getAndroidApplication() {
        return androidApplication;
    }

    public com.badlogic.gdx.ApplicationListener getApplicationListener() {
        // Meaningful only after initGameView has assigned the shared game instance.
        return ServiceLocator.gdxGame;
    }

    public float getSystemTimePassed() {
        // Milliseconds divided by 1000.0f, giving fractional seconds for the launch log lines.
        return (System.currentTimeMillis() - startTimeMillis) / 1000.0f;
    }

    /**
     * 基础配置：平台与启动参数
     */
    private void setupBaseConfig() {
        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "config app launcher build, system time:" + getSystemTimePassed());
        }
        configPlatform();
        setupLaunchParams();
    }

    /**
     * 初始化游戏实例
     */
    private void initGameSettings() {
        ServiceLocator.gdxGame.initialize();
    }

    private void initMessageBus() {
        AnalyticsManager.getInstance().onResume(activity);
    }

    /**
     * 配置启动器
     */
    private void setupLauncher() {
        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "before app launcher setup, system time:" + getSystemTimePassed());
        }
        onBeforeSetup();

        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "setup app launcher, system time:" + getSystemTimePassed());
        }
        // Order matters. The old game is destroyed before initGameView replaces the shared
        // instance, and the Android context is registered before the view. Engine services and the
        // log level use Gdx.app, so they follow host initialization. initGameSettings needs the
        // instance that initGameView creates.
        clearGameInstance();
        initAdapterServices();
        initGameView();
        initEngineServices();
        configLogLevel();
        initGameSdk();
        initCore();
        initGameSettings();
        configAnalytics();
        configLocale();
        onBeforeStart();
        onAfterStart();
        configPaymentPath();
        initMessageBus();
        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "after app launcher setup, system time:" + getSystemTimePassed());
        }
        onSetupComplete();
    }

    /**
     * 初始化gdx视图
     */
    protected void initGameView() {

        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "construct game launcher, system time:" + getSystemTimePassed());
        }

        // Replaces the globally shared game; attachActivity links it to this activity.
        ServiceLocator.gdxGame = new GameLauncher();         // 新建game instance
        ServiceLocator.gdxGame.attachActivity(activity);

        if (GameConfig.verbose) {
            Log.i("APP_LAUNCH", "init gdx view, system time:" + getSystemTimePassed());
        }

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Allows up to 64 concurrent sounds and uses 2 multisample samples for antialiasing.
        config.maxSimultaneousSounds = 64;
        config.numSamples = 2;

        // Any other mode value leaves the host uninitialized.
        if (launchMode == ACTIVITY) {
            androidApplication.initialize(ServiceLocator.gdxGame, config);
        } else if (launchMode == VIEW) {
            gameView = androidApplication.initializeForView(ServiceLocator.gdxGame, config);
        } else if (launchMode == MODULE) {
            androidApplication.initialize(ServiceLocator.gdxGame, config);
        }

        if (GameConfig.verbose) {
            Gdx.app.log("APP_LAUNCH", "config gdx context, system time:" + getSystemTimePassed());
        }
    }

    /**
     * 实现analytics的Tracker
     */
    protected void trackEvent(String juAppKey, String ajAppKey, String appId) {
        if (juAppKey != null) {
            // A tracker is registered only when the first key is non-null.
            AnalyticsHub.getInstance().addListener(new UmengTracker(activity, juAppKey, ajAppKey, appId));
        }
    }

    /**
     * 实现analytics的Tracker
     */
    protected void trackEventLabel(String gaId, String appId) {
        if (gaId != null) {
            AnalyticsHub.getInstance().addListener(new GoogleAnalyticsTracker(activity, gaId, appId));
        }
    }

    /**
     * 清除已有的游戏实例
     */
    protected void clearGameInstance() {
        // Destroys a game left by an earlier launch so that only one instance exists.
        if (GameLauncher.getInstance() != null) {
            GameLauncher.getInstance().destroy();
        }
    }

    /**
     * 记录App行为
     */
    protected void configAnalytics() {
        if (GameConfig.verbose) {
            Gdx.app.log("APP_LAUNCH", "config analytics, system time:" + getSystemTimePassed());
        }
        trackEvent(ServerUrls.ossUrl, ServerUrls.ossBucketUrl, GdxConfig.appId);
        trackAction(ServerUrls.biUrl, GdxConfig.appId);
    }

    protected void configPlatform() {
        // The server environment's debug state follows isDebugMode, which returns false unless
        // overridden.
        ServerEnvironment.setDebug(isDebugMode());
        GdxConfig.platform = GdxConfig.Platform.ANDROID;
    }

    /**
     * 是否需要输出日志
     */
    protected boolean isDebugMode() {
        return false;
    }

    /**
     * 设置启动参数，由子类实现
     */
    protected abstract void setupLaunchParams();

    /**
     * 由子类实现的初始化步骤
     */
    protected abstract void initGameSdk();

    /**
     * 配置App内的本地化工具
     */
    protected void configLocale() {
        if (GameConfig.verbose) {
            Gdx.app.log("APP_LAUNCH", "config locale, system time:" + getSystemTimePassed());
        }
        LocaleManager.setDisplayLocale(Locale.getDefault());
    }

    /**
     * 配置全局Log处理
     */
    protected void configLogLevel() {
        if (GameConfig.verbose) {
            Gdx.app.log("APP_LAUNCH", "config log level, system time:" + getSystemTimePassed());
        }
        // 3: debug, 0: none
        Gdx.app.setLogLevel(isDebugMode() ? 3 : 0);
    }

    /**
     * 配置游戏核心服务
     */
    protected void initCore() {
        ServiceRegistry.registerServices();
    }

    /**
     * 配置游戏引擎信息
     */
    protected void initEngineServices() {
        // Preferences wrap Gdx.app; a fresh module cache group is created on every launch.
        ServiceLocator.preferences = new PreferenceStorage(Gdx.app);
        // 内容配置由 initGameSdk 在每次启动时重新登记
        ServiceLocator.modules = new FileCacheGroup();
    }

    /**
     * 配置支付接口地址
     */
    protected void configPaymentPath() {
        // Built from the server environment's apiUrl with "/payment/" appended, so it runs late,
        // after configPlatform has set the debug state.
        BaseApiClient.paymentBaseUrl = ServerEnvironment.apiUrl + "/payment/";
    }

    /**
     * 初始化框架层需要的基础模块服务
     */
    protected void initAdapterServices() {
        // The application and activity holder are registered only when either is missing; a holder
        // already registered for an earlier activity is kept.
        if (AndroidContext.getApplication() == null || AndroidContext.getActivityHolder() == null) {
            AndroidContext.setApplication(activity.getApplication());
            AndroidContext.setActivityHolder(new ActivityHolder(activity));
        }
    }

    protected int getLaunchMode() {
        return launchMode;
    }

    protected View getGameView() {
        return gameView;
    }

    /**
     * 实现BI
     */
    protected void trackAction(String juAppKey, String appId) {
        if (juAppKey != null) {
            AnalyticsHub.getInstance().addListener(new CrashReportTracker(activity, juAppKey, appId));
        }
    }

    /**
     * 游戏打点归总
     */
    protected void reportEvent(String event, String label, String appId) {
        if (event != null && label != null) {
            AnalyticsManager.getInstance().addTracker(new GameEventTracker(activity, event, label, appId));
        }
    }

    /**
     * 游戏内支付逻辑
     */
    protected void processPayment(String payType, String[] params, String userId, String productName, String userName,
                                  String urlFeeLook, String userUrlClass, String serviceUrl, FileCache fileCache) {
        // Requires ServiceLocator.payment to be a PaymentPlugin, or the cast fails. A payType
        // containing "googlepay" stores the key and the verify URL; any other type stores the
        // other three values. Payment starts in both cases.
        PaymentPlugin paymentPlugin = (PaymentPlugin) ServiceLocator.payment;
        if (payType.contains("googlepay")) {
            paymentPlugin.putValue("google.app.key", userUrlClass);
            paymentPlugin.putValue("verify.url", serviceUrl);
        } else {
            paymentPlugin.putValue("payment.app.id", productName);
            paymentPlugin.putValue("callback.action", userName);
            paymentPlugin.putValue("wechat.app.id", urlFeeLook);
        }
        paymentPlugin.startPayment(productName, userId, fileCache);
    }

    protected void checkLicense(String publicId) {
        LicenseChecker licenseChecker = new LicenseChecker(activity);
        // Success does nothing; failure finishes the activity.
        licenseChecker.verify(publicId, new LicenseChecker.LicenseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                activity.finish();
            }
        });
    }

    /**
     * 获取首页的游戏实例
     */
    public abstract JadeGame getHomeGame();

    /**
     * 需要实现的方法：启动时的闪屏加载任务
     */
    public abstract void launchSplash();

    /**
     * 启动器配置开始前调用，子类可覆盖
     */
    protected void onBeforeSetup() {
    }


    /**
     * 配置本地化之后调用，子类可覆盖
     */
    protected void onBeforeStart() {
    }

    /**
     * 在onBeforeStart之后调用，子类可覆盖
     */
    protected void onAfterStart() {
    }

    /**
     * 启动器配置完毕后调用，子类可覆盖
     */
    protected void onSetupComplete() {
    }
}

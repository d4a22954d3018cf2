/*
 * Base Application for the game. It installs MultiDex while the base context is attached, and
 * leaves channel, ids, launch type, main class and service registration to subclasses. An Activity
 * calls start to run the launch sequence: set platform globals, copy subclass values into
 * GdxConfig and LaunchContext, register services, start the Huawei SDK, optionally start one
 * channel SDK chosen by appId, and register a connectivity receiver. The receiver empties the
 * shared cache on each connectivity broadcast and is unregistered in onTerminate. The channel SDKs
 * are reached only through reflection, so a missing SDK class becomes a logged exception rather
 * than a link error.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import app.plugin.Cache;
import app.plugin.ServiceLocator;

import platform.android.core.AndroidPlatform;
import platform.android.core.ErrorLogger;
import platform.android.resource.AndroidResourceLoader;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.LaunchContext;

import java.lang.reflect.Method;

/**
 * 虚拟化启动类
 */
public abstract class LaunchApplication extends Application {
	/** 判断是否初始化完毕 */
	private boolean launched;

	@Override
	protected void attachBaseContext(Context base) {
		Log.i("APP_LAUNCH", "attach base context");
		// super must run first so the base context exists before MultiDex.install reads it.
		super.attachBaseContext(base);
		Log.i("APP_LAUNCH", "install multidex");
		MultiDex.install(base);
	}

	@Override
	public void onCreate() {
		Log.i("APP_LAUNCH", "create android application");
		super.onCreate();
	}

	/**
	 * 初始化services全局服务访问点
	 */
	public abstract void registerServices();

	/**
	 * 返回渠道名称
	 */
	public abstract String getChannel();

	/**
	 * 返回app内部标识号
	 */
	public abstract String getAppId();

	/**
	 * 返回app版本.
	 */
	public abstract String getAppKey();

	/**
	 * 返回启动类型
	 * 
	 * @see LaunchType
	 */
	public abstract LaunchType getLaunchType();

	/** 返回游戏的主类 */
	public abstract Class getMainClass();


	/**
	 * 初始化
	 */
	public void start(Activity activity) {
		// 指明启动成功
		launched = true;

		// launched is already true at this point, so isLaunched reports true even if a later step
		// throws.
		Log.i("APP_LAUNCH", "config native application");
		// 全局服务访问点不为空则不更新
		if(AndroidPlatform.getContext() == null || AndroidPlatform.getResourceLoader() == null) {
			// 设置ContextLoader
			AndroidPlatform.setContext(this);
			// 设置ResourceLoader
			AndroidPlatform.setResourceLoader(new AndroidResourceLoader(this));
		}

		// 初始化参数
		GdxConfig.channel = this.getChannel();
		// The app key, not an app version, is what ends up in appVersion.
		GdxConfig.appVersion = this.getAppKey();
		GdxConfig.appId = this.getAppId();
		// These globals are set before registerServices and the SDK calls so that the appId branch
		// below sees the subclass value; a null appId throws at the first equals.
		LaunchContext.launchType = this.getLaunchType();

		// 初始化service
		this.registerServices();

		// 初始化华为sdk
		HuaweiSdkInitializer.init2(activity);

		// 初始化渠道SDK
		if(GdxConfig.appId.equals("OPK")) {
			// At most one channel initialiser runs. An appId that matches none of the listed codes
			// skips this step.
			this.initOppoSdk();
		}
		else if(GdxConfig.appId.equals("VIK")) {
			this.initVivoSdk();
		}
		else if(GdxConfig.appId.equals("XIK") || GdxConfig.appId.equals("XIKT")) {
			this.initXiaomiSdk();
		}

		// 增加联网状态监听
		this.connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Read on each broadcast rather than captured once, so whatever cache
				// registerServices installed is the one cleared.
				Cache cache = ServiceLocator.cacheService;
				if (cache != null) {
					cache.clear();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 * 判断游戏是否已经启动
	 */
	public boolean isLaunched() {
		// Set only by start and never reset, so true means start was entered at least once.
		return launched;
	}

	private void initOppoSdk() {
		String SDK_OPPO_SECRET = null;
		try {
			// Separate try blocks keep a lookup failure from reaching the reflective call. With no
			// secret the SDK is simply not initialised.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				SDK_OPPO_SECRET = appInfo.metaData.getString("oppo.app.secret");
			}
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.log(e);
		}
		if (SDK_OPPO_SECRET != null) {
			try {
				Class gameCenterClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
				Method init = gameCenterClass.getMethod("init", String.class, Context.class);
				// Static method, so the receiver is null; a missing class or method is logged, not
				// rethrown.
				init.invoke(null, SDK_OPPO_SECRET, this);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	private void initVivoSdk() {
		try {
			String SDK_VIVO_ID = null;
			try {
				ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					// A missing key makes getString return null, and replace then throws. The
					// outer catch logs it and initSdk is never invoked. With a value such as
					// "id=123", the id passed is "123".
					SDK_VIVO_ID = appInfo.metaData.getString("vivo.app.id").replace("id=", "");
				}
			} catch (PackageManager.NameNotFoundException e) {
				ErrorLogger.log(e);
			}
			Class vivoSdkClass = Class.forName("com.vivo.unionsdk.open.VivoUnionSDK");
			Method initSdk = vivoSdkClass.getMethod("initSdk", Context.class, String.class, boolean.class);
			initSdk.invoke(null, this, SDK_VIVO_ID, false);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Unlike the method above, each metadata read here catches every Exception. A missing id or
	 * key stays null, and init is still invoked with that null.
	 */
	private void initXiaomiSdk() {
		try {
			String SDK_XIAOMI_ID = null;
			try {
				ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					SDK_XIAOMI_ID = appInfo.metaData.getString("mi.app.id").replace("id=", "");
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}

			String SDK_XIAOMI_KEY = null;
			try {
				ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					// Strips the prefix, for example "key=abc" becomes "abc".
					SDK_XIAOMI_KEY = appInfo.metaData.getString("mi.app.key").replace("key=", "");
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}

			Class xiaomiSdkClass = Class.forName("com.obmebex.lib.payment.handler.MipaySdk");
			Method init = xiaomiSdkClass.getMethod("init", Context.class, String.class, String.class);
			init.invoke(null, this, SDK_XIAOMI_ID, SDK_XIAOMI_KEY);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Null until start runs, which is why onTerminate checks it before unregistering.
	 */
	private BroadcastReceiver connectivityReceiver;

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (this.connectivityReceiver != null) {
			this.unregisterReceiver(connectivityReceiver);
		}
	}
}

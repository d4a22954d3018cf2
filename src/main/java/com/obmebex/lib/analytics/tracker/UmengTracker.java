/*
 * Maps the tracker callbacks onto the Umeng MobclickAgent SDK, with page collection set to manual
 * mode. onResume and onPause report the activity session. trackScreen ends the previous page
 * before starting the new one. Exceptions are not reported here.
 */
package com.obmebex.lib.analytics.tracker;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.obmebex.gdx.config.GdxConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker implements AnalyticsTracker {
	/**
	 * Name of the page last started by trackScreen. It stays null until the first call and is the
	 * page the next trackScreen ends.
	 */
	private String currentPage;
	
	public UmengTracker(Context context, String key, String secret, String channel) {
		UMConfigure.init(context, key, channel + (GdxConfig.debug ? "*" : ""), UMConfigure.DEVICE_TYPE_PHONE, secret);
		UMConfigure.setLogEnabled(false);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
	}

	@Override
	public void trackException(Activity activity, Throwable e) {
	}

	@Override
	public void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	@Override
	public void trackScreen(Activity activity, String activityName) {
		if (currentPage != null) {
			MobclickAgent.onPageEnd(currentPage);
		}
		MobclickAgent.onPageStart(activityName);
		currentPage = activityName;
	}

	@Override
	public void trackEvent(Activity activity, String category, String action, String label, long value) {
		Map<String, String> map = new HashMap<String, String>();
		// The event becomes a one-entry map from action to label, so action "tap" with label
		// "start" gives {tap=start}. The value is cast to int, so a long outside the int range
		// wraps.
		map.put(action, label);
		MobclickAgent.onEventValue(activity, category, map, (int) value);
	}

	@Override
	public void trackEventWithParams(Activity activity, String event, Map<String, String> params) {
		// Events sent with parameters always carry a value of zero.
		MobclickAgent.onEventValue(activity, event, params, 0);
	}

	@Override
	public void signIn(String userId) {
		MobclickAgent.onProfileSignIn(userId);
	}

	@Override
	public void signOff() {
		MobclickAgent.onProfileSignOff();
	}
	
}

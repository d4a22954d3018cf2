/*
 * Forwards caught exceptions to the Bugly crash-report SDK; every other tracker callback is empty.
 * The constructor sets up the SDK and, in debug builds, marks the device as a development device
 * and turns on debug mode.
 */
package com.obmebex.lib.analytics.tracker;

import android.app.Activity;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.obmebex.gdx.config.GdxConfig;

import java.util.Map;

public class CrashReportTracker implements AnalyticsTracker {

	public CrashReportTracker(Context context, String bugly, String channel) {
		CrashReport.setIsDevelopmentDevice(context, GdxConfig.debug);
		CrashReport.initCrashReport(context, bugly, GdxConfig.debug);
		// Debug builds add an asterisk to the channel, so channel "store" becomes "store*" and
		// their reports can be told apart from release ones.
		CrashReport.setAppChannel(context, channel + (GdxConfig.debug ? "*" : ""));
	}

	@Override
	public void trackException(Activity activity, Throwable e) {
		CrashReport.postCatchedException(e);
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void trackScreen(Activity activity, String activityName) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void trackEvent(Activity activity, String category, String action, String label, long value) {
	}

	@Override
	public void trackEventWithParams(Activity activity, String event, Map<String, String> params) {
	}

	@Override
	public void signIn(String userId) {
	}

	@Override
	public void signOff() {
	}

}

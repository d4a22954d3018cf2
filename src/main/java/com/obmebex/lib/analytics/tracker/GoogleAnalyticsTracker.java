/*
 * Sends screen views and events to Google Analytics through one Tracker built in the constructor;
 * the other callbacks are empty. Every hit carries campaign parameters parsed from a fixed URL,
 * with the install channel as the source field. The constructor also turns on automatic exception
 * and activity reporting. When the default uncaught-exception handler is the library's
 * ExceptionReporter, it installs UncaughtExceptionParser to format crash descriptions.
 */
package com.obmebex.lib.analytics.tracker;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.analytics.UncaughtExceptionParser;

import java.util.Map;

public class GoogleAnalyticsTracker implements AnalyticsTracker {

	private GoogleAnalytics analytics;
	private Tracker tracker;
	private String campaignUrl;

	public GoogleAnalyticsTracker(Context context, String id, String channel) {
		// 初始化
		analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker(id);
		tracker.enableExceptionReporting(true);
		tracker.enableAutoActivityTracking(true);
		// A sample rate of 100 percent sends every hit rather than a share of them. A session ends
		// after 300 seconds without activity.
		tracker.setSampleRate(100);
		tracker.setSessionTimeout(300);
		// 参数
		campaignUrl = String.format("http://www.campaign.example/index.html?utm_source=%s&utm_medium=app_store&utm_campaign=campaign&utm_content=content", channel
				+ (GdxConfig.debug ? "*" : ""));
		// 未捕获异常
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The parser is set only when the current default handler is an ExceptionReporter. With
		// any other handler, crashes keep the library's default description.
		if (handler instanceof ExceptionReporter) {
			ExceptionReporter reporter = (ExceptionReporter) handler;
			reporter.setExceptionParser(new UncaughtExceptionParser());
		}
		// 测试模式
		if (GdxConfig.debug) {
			// In debug builds, queued hits are dispatched every 15 seconds.
			analytics.setLocalDispatchPeriod(15);
		}
	}

	@Override
	public void trackScreen(Activity activity, String activityName) {
		tracker.setScreenName(activityName);
		tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignUrl).build());
	}

	public void setTrackingId(String tid) {
		// Replaces the tracking id used by hits this tracker sends after the call.
		tracker.set("&tid", tid);
	}

	@Override
	public void trackEvent(Activity activity, String category, String action, String label, long value) {
		tracker.send(new HitBuilders.EventBuilder().setCampaignParamsFromUrl(campaignUrl).setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void trackEventWithParams(Activity activity, String event, Map<String, String> params) {
	}

	@Override
	public void trackException(Activity activity, Throwable e) {
	}

	@Override
	public void signIn(String userId) {
	}

	@Override
	public void signOff() {
	}

}

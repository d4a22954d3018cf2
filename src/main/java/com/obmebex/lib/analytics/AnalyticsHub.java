/*
 * Fans out analytics calls from app code to every registered tracker. One shared hub is created
 * lazily by getInstance. Trackers join through addListener, and each hub method passes its
 * arguments unchanged, in registration order, to the method of the same name on each tracker. A
 * tracker added while a call is in progress does not receive that call, because iteration runs
 * over a snapshot of the list.
 */
package com.obmebex.lib.analytics;

import android.app.Activity;

import com.obmebex.lib.analytics.tracker.AnalyticsTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsHub {

	private static AnalyticsHub instance;

	public static AnalyticsHub getInstance() {
		if (instance == null) {
			instance = new AnalyticsHub();
		}
		return instance;
	}

	/**
	 * Copy-on-write means the forwarding loops never throw ConcurrentModificationException when
	 * addListener runs during a call. A tracker added twice receives every call twice.
	 */
	private List<AnalyticsTracker> listeners = new CopyOnWriteArrayList<AnalyticsTracker>();

	public void addListener(AnalyticsTracker tracker) {
		listeners.add(tracker);
	}

	public void onPause(Activity activity) {
		for (AnalyticsTracker listener : listeners) {
			listener.onPause(activity);
		}
	}

	public void trackScreen(Activity activity, String activityName) {
		for (AnalyticsTracker listener : listeners) {
			listener.trackScreen(activity, activityName);
		}
	}

	public void onResume(Activity activity) {
		for (AnalyticsTracker listener : listeners) {
			listener.onResume(activity);
		}
	}

	public void trackEvent(Activity activity, String category, String action, String label, long value) {
		for (AnalyticsTracker listener : listeners) {
			listener.trackEvent(activity, category, action, label, value);
		}
	}

	public void trackEventWithParams(Activity activity, String event, Map<String, String> params) {
		for (AnalyticsTracker listener : listeners) {
			listener.trackEventWithParams(activity, event, params);
		}
	}

	public void trackException(Activity activity, Throwable e) {
		for (AnalyticsTracker listener : listeners) {
			listener.trackException(activity, e);
		}
	}

	public void signIn(String userId) {
		for (AnalyticsTracker listener : listeners) {
			listener.signIn(userId);
		}
	}

	public void signOff() {
		for (AnalyticsTracker listener : listeners) {
			listener.signOff();
		}
	}

}

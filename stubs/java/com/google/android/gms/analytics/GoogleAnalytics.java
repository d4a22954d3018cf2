/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, not served here):
 * only the members that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's analytics: its trackers and the dispatch period (hits are kept, never dispatched). */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<Tracker>();
    private int localDispatchPeriod = 1800;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(context, trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** Seconds between dispatches of the kept hits. */
    public synchronized void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public synchronized int getLocalDispatchPeriod() {
        return localDispatchPeriod;
    }

    public synchronized List<Tracker> getTrackers() {
        return Collections.unmodifiableList(new ArrayList<Tracker>(trackers));
    }
}

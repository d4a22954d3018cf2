/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, not served here):
 * only the members that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tracking id's fields ("&tid", "&cd" the screen name, ...) and the hits sent through it, each
 * the tracker's fields merged with the hit's own, kept in order for {@link #getSentHits()}.
 */
public class Tracker {

    private final Context context;
    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private boolean autoActivityTracking;
    private ExceptionReporter exceptionReporter;

    Tracker(Context context, String trackingId) {
        this.context = context;
        fields.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** Percentage of hits to keep; 100 keeps all. */
    public void setSampleRate(double sampleRate) {
        set("&sf", Double.toString(sampleRate));
    }

    public synchronized void setSessionTimeout(long sessionTimeoutSeconds) {
        fields.put("&sto", Long.toString(sessionTimeoutSeconds));
    }

    public synchronized void enableAutoActivityTracking(boolean enabled) {
        // Only a flag in this stub; the library then sends a screen view as each activity starts.
        autoActivityTracking = enabled;
    }

    public synchronized boolean isAutoActivityTracking() {
        return autoActivityTracking;
    }

    /**
     * On: an ExceptionReporter for this tracker becomes the default uncaught exception handler, in
     * front of the one there was. Off: that handler is put back.
     */
    public synchronized void enableExceptionReporting(boolean enabled) {
        if (enabled) {
            if (exceptionReporter == null) {
                exceptionReporter = new ExceptionReporter(this, Thread.getDefaultUncaughtExceptionHandler(), context);
                Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
            }
        } else if (exceptionReporter != null) {
            if (Thread.getDefaultUncaughtExceptionHandler() == exceptionReporter) {
                Thread.setDefaultUncaughtExceptionHandler(exceptionReporter.getDefaultHandler());
            }
            exceptionReporter = null;
        }
    }

    /** Keeps the hit (this tracker's fields, then the hit's own); nothing is sent. */
    public synchronized void send(Map<String, String> params) {
        // Every hit is kept whatever "&sf" says; the library drops hits outside the sample rate.
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        sentHits.add(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
    }
}

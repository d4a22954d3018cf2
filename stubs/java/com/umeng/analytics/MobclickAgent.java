/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:asms, not served here): only the members
 * that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records each call as one line ("event category {key=value} 3", "page_start Home", ...), in order,
 * for tests to read with {@link #getRecords()}.
 */
public final class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static final List<String> records = new ArrayList<String>();
    private static PageMode pageMode = PageMode.AUTO;
    private static String profileId;

    private MobclickAgent() {
    }

    private static synchronized void record(String line) {
        records.add(line);
    }

    public static synchronized void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        record("page_start " + page);
    }

    public static void onPageEnd(String page) {
        record("page_end " + page);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("event " + eventId + " " + (params == null ? "{}" : new TreeMap<String, String>(params).toString()) + " " + value);
    }

    public static synchronized void onProfileSignIn(String id) {
        profileId = id;
        records.add("sign_in " + id);
    }

    public static synchronized void onProfileSignOff() {
        profileId = null;
        records.add("sign_off");
    }

    public static synchronized List<String> getRecords() {
        return Collections.unmodifiableList(new ArrayList<String>(records));
    }

    public static synchronized PageMode getPageCollectionMode() {
        return pageMode;
    }

    public static synchronized String getProfileId() {
        return profileId;
    }
}

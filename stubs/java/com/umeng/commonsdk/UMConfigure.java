/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common, not served here): only the members
 * that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

/** Umeng's start-up settings, kept for the app (and tests) to read. */
public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static boolean logEnabled;

    private UMConfigure() {
    }

    /**
     * pushSecret is ignored here; Umeng's SDK passes it to its push service.
     */
    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized boolean isInit() {
        return appKey != null;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized int getDeviceType() {
        return deviceType;
    }

    public static synchronized boolean isLogEnabled() {
        return logEnabled;
    }
}

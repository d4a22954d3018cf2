/*
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport, not served here):
 * only the members that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashReport {

    private static String appId;
    private static String appChannel;
    private static boolean developmentDevice;
    private static boolean debug;
    private static final List<Throwable> caughtExceptions = new ArrayList<Throwable>();

    private CrashReport() {
    }

    public static synchronized void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    /**
     * Only stores the values here; Bugly's own init also starts catching the app's crashes.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        debug = isDebug;
    }

    public static synchronized void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    /** An exception that the app caught and reports (kept, not sent). */
    public static synchronized void postCatchedException(Throwable throwable) {
        caughtExceptions.add(throwable);
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getAppChannel() {
        return appChannel;
    }

    public static synchronized boolean isDevelopmentDevice() {
        return developmentDevice;
    }

    public static synchronized boolean isDebug() {
        return debug;
    }

    public static synchronized List<Throwable> getCaughtExceptions() {
        return Collections.unmodifiableList(new ArrayList<Throwable>(caughtExceptions));
    }
}

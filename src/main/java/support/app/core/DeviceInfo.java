/*
 * Gives the device id and the network state, both through AppContext, so they need the Context to
 * be set first.
 */
package support.app.core;

import android.provider.Settings;

import platform.android.app.AppContext;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 设备id: 系统的 ANDROID_ID (每台设备、每个应用签名唯一)
     */
    public static String getDeviceId() {
        // The value comes from ANDROID_ID in Settings.Secure, read through the app's
        // ContentResolver.
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable() {
        return AppContext.isNetworkAvailable();
    }
}

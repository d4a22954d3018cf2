/*
 * Gives the app Context and the network state. getContext and isNetworkConnected forward to
 * AppContext, which reads the Context set in AndroidPlatform, so all three calls need that Context
 * to be set first.
 */
package device.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import platform.android.app.AppContext;

/**
 * 设备工具: 应用的 Context 与网络状态
 */
public class DeviceUtils {

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * 是否有可用的网络连接 (任意类型)
     */
    public static boolean isNetworkConnected() {
        return AppContext.isNetworkAvailable();
    }

    /**
     * 是否连接在 Wi-Fi (或有线网络) 上, 即下载不会使用手机流量
     */
    public static boolean isNetworkEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not yet connected all
        // count as false.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Mobile data and every other network type return false, even when they are connected.
        return info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }
}

/*
 * Gives static access to the app Context, which it reads from AndroidPlatform, to whether a
 * network is connected, and to the login state kept by the user service in ServiceLocator.
 */
package platform.android.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.plugin.PaymentService;
import app.plugin.ServiceLocator;

import platform.android.core.AndroidPlatform;

/**
 * 应用上下文工具: 取得应用的 Context 与网络状态
 */
public class AppContext {

    public static Context getContext() {
        return AndroidPlatform.getContext();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service or a missing active network both count as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 当前用户是否已登录, 由用户服务(ServiceLocator.users)回答; 服务尚未注册时视为未登录
     */
    public static boolean isLoggedIn() {
        // The field is read once into a local, so the null check and the call below use the same
        // service.
        PaymentService userService = ServiceLocator.users;
        return userService != null && userService.isLoggedIn();
    }
}

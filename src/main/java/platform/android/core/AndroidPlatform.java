/*
 * Holds the Context and the resource loader in static fields set at startup; every getter returns
 * null until the matching setter runs.
 */
package platform.android.core;

import android.content.Context;

import platform.android.resource.AndroidResourceLoader;

/**
 * 安卓平台的全局入口,持有应用启动时设置的 Context 与资源读取器
 */
public class AndroidPlatform {

    /**
     * AppContext, DeviceUtils and KeyValueStore all call methods on this Context, so using them
     * before setContext throws NullPointerException.
     */
    private static Context context;

    private static AndroidResourceLoader resourceLoader;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AndroidPlatform.context = context;
    }

    public static AndroidResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public static void setResourceLoader(AndroidResourceLoader resourceLoader) {
        AndroidPlatform.resourceLoader = resourceLoader;
    }
}

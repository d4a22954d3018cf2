package platform.android.core;

import android.content.Context;

/**
 * 安卓平台的全局入口,持有应用启动时设置的 Context
 */
public class AndroidPlatform {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AndroidPlatform.context = context;
    }
}

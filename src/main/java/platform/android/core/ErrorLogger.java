package platform.android.core;

import android.util.Log;

/**
 * 安卓平台的错误日志: 写入 logcat, 在 libGDX 应用创建之前也可使用
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable t) {
        // The message is the throwable's toString, or "null" for a null argument.
        Log.e(TAG, String.valueOf(t), t);
    }
}

/*
 * Runs work on the Android main thread. run calls the runnable directly when already on the main
 * looper; otherwise it posts it through a Handler that is created on first use.
 */
package com.obmebex.lib.payment.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 界面线程工具. 用户与支付接口的回调在网络线程上到达, 更新界面(视图、Toast、计时器)前先转到界面线程.
 */
public final class UiThread {

    private static Handler handler;

    private UiThread() {
    }

    /**
     * 当前线程是否界面线程
     */
    public static boolean isCurrent() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在界面线程上运行: 当前就是界面线程时立即运行, 否则投递到界面线程的消息队列
     */
    public static void run(Runnable runnable) {
        if (isCurrent()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /**
     * Synchronized so that background threads calling at the same time on first use create only
     * one Handler.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

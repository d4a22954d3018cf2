/*
 * Sends a throwable to the libGDX error log when an application exists, and to standard error
 * otherwise. The other two overloads both pass through the tag-based log.
 */
package com.obmebex.gdx.log;

import com.badlogic.gdx.Gdx;

/**
 * 异常记录工具: 有 libGDX 应用时写入它的错误日志,否则打印到标准错误
 */
public class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";

    public static void log(Throwable t) {
        log(TAG, t);
    }

    /**
     * 以来源对象的类名作为日志标签
     */
    public static void log(Object source, Throwable t) {
        log(source == null ? TAG : source.getClass().getSimpleName(), t);
    }

    public static void log(String tag, Throwable t) {
        if (Gdx.app != null) {
            Gdx.app.error(tag, String.valueOf(t), t);
        } else {
            System.err.println(tag + ": " + t);
            // A null throwable skips the stack trace, after "null" has been printed above.
            if (t != null) {
                t.printStackTrace();
            }
        }
    }
}

/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, not served here):
 * only the members that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * An uncaught exception handler that keeps an exception hit on its tracker, described by its
 * parser, and then hands the exception on to the handler that was there before it.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler defaultHandler, Context context) {
        this.tracker = tracker;
        this.defaultHandler = defaultHandler;
        this.context = context;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    public ExceptionParser getExceptionParser() {
        return exceptionParser;
    }

    public Thread.UncaughtExceptionHandler getDefaultHandler() {
        return defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Without a parser this stub writes the thread name and the exception; the library falls
        // back to its StandardExceptionParser.
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread.getName(), throwable)
                : thread.getName() + ": " + throwable;
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        hit.put("&an", context.getPackageName());
        tracker.send(hit);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}

/*
 * Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, not served here):
 * only the members that the project calls. It keeps what it is given in memory and sends nothing.
 */
package com.google.android.gms.analytics;

/** Turns an uncaught exception into the description that an exception hit carries. */
public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}

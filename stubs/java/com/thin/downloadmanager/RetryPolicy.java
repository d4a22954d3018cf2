/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager, not served by any registry here): a
 * small working replacement with the members that the project calls. Downloads go through OkHttp;
 * progress, completion and failure are reported on the main looper.
 */
package com.thin.downloadmanager;

/** How long one try may wait for data, and whether a download that timed out is tried again. */
public interface RetryPolicy {

    /** Connect and read timeout of the next try, in milliseconds. */
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /**
     * Called when a try has timed out or lost its connection: counts the retry and lengthens the
     * timeout. Returns false when no retry is left.
     */
    boolean retry();
}

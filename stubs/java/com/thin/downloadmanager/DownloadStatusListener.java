/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager, not served by any registry here): a
 * small working replacement with the members that the project calls. Downloads go through OkHttp;
 * progress, completion and failure are reported on the main looper.
 */
package com.thin.downloadmanager;

/** Called on the main thread. */
public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    /** progress is in percent of totalBytes. */
    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}

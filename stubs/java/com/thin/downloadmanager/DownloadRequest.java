/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager, not served by any registry here): a
 * small working replacement with the members that the project calls. Downloads go through OkHttp;
 * progress, completion and failure are reported on the main looper.
 */
package com.thin.downloadmanager;

import android.net.Uri;

/** One download: where from, where to, how urgent, and who hears about it. */
public class DownloadRequest {

    /** Higher priorities start first when downloads wait for a free thread. */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListener listener;
    private int downloadId;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("can only download http/https URIs: " + uri);
        }
        this.uri = uri;
    }

    /** The file to write; its path is that of the URI. */
    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    public Priority getPriority() {
        return priority;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadStatusListener getStatusListener() {
        return listener;
    }

    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
}

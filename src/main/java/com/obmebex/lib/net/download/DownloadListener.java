package com.obmebex.lib.net.download;

/**
 * 下载监听
 */
public interface DownloadListener {

    /**
     * 下载进度
     *
     * @param size   文件总大小 (B)
     * @param loaded 已下载大小 (B)
     */
    void onProgress(DownloadTask task, long size, long loaded);

    /**
     * task tells which download failed, since a manager sends every task's events to one listener.
     */
    void onFailed(DownloadTask task, int code, String reason);

    void onComplete(DownloadTask task);
}

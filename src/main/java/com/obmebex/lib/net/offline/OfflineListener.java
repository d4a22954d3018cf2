/*
 * Has the same three callbacks as DownloadListener with a url string in place of the task, plus
 * onDeleted.
 */
package com.obmebex.lib.net.offline;

/**
 * 离线资源下载监听, 以资源的 url 为标识
 */
public interface OfflineListener {

    void onProgress(String url, long size, long loaded);

    void onFailed(String url, int code, String reason);

    void onComplete(String url);

    void onDeleted(String url);
}

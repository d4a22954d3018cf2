package app.offline.download;

/**
 * 下载监听器
 */
public interface DownloadListener {
    /**
     * 删除某个下载项时调用
     */
    public void onDelete(DownloadTask task);

    /**
     * 下载发生错误时调用
     */
    public void onError(DownloadTask task, Throwable error);

    /**
     * 下载进度改变时调用
     */
    public void onProgress(DownloadTask task, long downloaded, long total);

    /**
     * 下载完成时调用
     */
    public void onComplete(DownloadTask task);
}

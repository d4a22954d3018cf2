package download.core;

/**
 * Every callback runs on a download worker thread, so any work with viewport state must be handed
 * back to that thread.
 */
public interface DownloadListener {

    /**
     * 下载码中回调
     * 在非viewport更新线程,谨慎编写代码
     *
     * @param bytesTotal 总共需要下载
     * @param progress   已下载长度
     */
    public void onProgress(String url, long bytesTotal, long progress);

    /**
     * 下载完成回调
     * 在非viewport更新线程,谨慎编写代码
     */
    public void onComplete(String url);

    /**
     * 下载出现错误回调
     * 在非viewport更新线程,谨慎编写代码
     */
    public void onError(String url, Throwable e);

    /**
     * 下载取消
     * 在非viewport更新线程,谨慎编写代码
     */
    public void onCancel(String url);
}

/*
 * Downloads an asset by path and version and reports start, progress, cancel and success to a
 * listener; it can also check, pause, cancel and reset.
 */
package app.plugin;

public interface AssetDownloader {

    interface DownloadListener {

        void onStart();

        void onProgress(float percent);

        void onCancel();

        void onSuccess();
    }

    void reset();

    void download(String path, String version, DownloadListener listener);

    boolean isDownloaded(String path, String version);

    void cancel();

    void pause();
}

/*
 * Downloads a content package zip for a manifest entry, unzips it, and records success with a
 * marker file. It reports one progress value from 0 to 1 to the caller's listener and to the event
 * bus. download either unzips an archive already on local storage or fetches it through
 * DownloadManager, and PackageDownloadListener then passes a finished download to unzipAndInstall.
 * The shared downloading flag is checked by every delayed retry, so cancel and pause stop pending
 * retries as well as active tasks. Each listener call and event is posted with
 * Gdx.app.postRunnable, so it runs on the render thread.
 */
package app.plugin;

import app.asset.FileResolvers;
import download.core.DownloadManager;
import app.event.FloatEvent;
import app.storage.FileCache;
import app.unzip.UnzipListener;
import app.unzip.UnzipManager;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.DLCInstallEvent;
import com.obmebex.lib.gdx.core.ServerEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class DefaultDownloadableContentPlugin implements AssetDownloader {

    public static final String TAG = "DefaultDownloadableContentPlugin";
    /**
     * The download stage fills the first 0.75 of the combined progress and unzipping fills the
     * remaining 0.25; the two weights sum to 1.
     */
    private final static float DOWNLOAD_WEIGHT = 0.75f;
    private final static float UNZIP_WEIGHT = 0.25f;
    /**
     * Below 5% of the bytes, the download curve rises at twice the linear rate. Above that point
     * the slope drops to 0.9, and the two pieces meet at 0.1.
     */
    private final static float LINEAR_THRESHOLD = 0.05f;
    private final static float SLOPE_FACTOR = 2f;

    private FileCache[] manifests;
    /**
     * This flag is package-private and is read by the retry timer tasks. It is true while a
     * download or unzip is wanted, and cancel, pause and a finished unzip clear it.
     */
    boolean downloading = false;

    private String buildDownloadUrl(FileCache manifest, String nickname) {

        String fileName = buildZipName(manifest, nickname);
        // Callers pass the local path from getPath as nickname, so the same name keys both the
        // remote URL and the local archive.
        return ServerEnvironment.ossUrl + "/" + manifest.getTempDirectory() + "/" + manifest.getRoot() + "/package/" + fileName;
    }

    private String buildZipName(FileCache manifest, String nickname) {
        // The name is the given name, a dash, and the text the manifest reads for that same name.
        return nickname + "-" + manifest.readText(nickname) + ".zip";
    }


    @Override
    public void reset() {
        // The flag is turned back on before resuming, so retry timers that fire later still go
        // ahead.
        downloading = true;

        // resume pending task
        if (DownloadManager.getInstance().hasActiveTasks()) {
            if (GameConfig.logDebug) Gdx.app.log(TAG, "resuming download");
            DownloadManager.getInstance().resumeAll();
        }
    }

    @Override
    public void cancel() {
        downloading = false;

        // Both stages are cancelled because the call may arrive while either a download or an
        // unzip is running.
        if (DownloadManager.getInstance().hasActiveTasks()) {
            if (GameConfig.logDebug) Gdx.app.log(TAG, "canceling download");
            DownloadManager.getInstance().cancelAll();
        }
        if (UnzipManager.getInstance().isUnzipping()) {
            if (GameConfig.logDebug) Gdx.app.log(TAG, "cancelling unzip");
            UnzipManager.getInstance().cancel();
        }
    }

    @Override
    public void pause() {
        // Only download tasks are paused, so an unzip in progress keeps running. Clearing the flag
        // stops pending retries from restarting the download.
        downloading = false;

        if (DownloadManager.getInstance().hasActiveTasks()) {
            if (GameConfig.logDebug) Gdx.app.log(TAG, "pausing download");
            DownloadManager.getInstance().pauseAll();
        }
    }

    /**
     * 解压缩后安装zip模块。
     */
    final void unzipAndInstall(final FileCache fileCache, final String nickname, final DownloadListener listener) {
        final String fileName = fileCache.getPath(nickname);

        // path keeps the outer value, because each callback's own fileName parameter hides the
        // local variable.
        final String path = fileName;

        final UnzipListener unzipListener = new UnzipListener() {
            @Override
            public void onUnzipped(final String fileName) {
                if (GameConfig.logDebug) Gdx.app.log(TAG, "unzip complete");
                // The flag is cleared first, so a later download call skips its cancel step.
                downloading = false;

                try {
                    String markerName = buildMarkerName(fileCache, path);
                    // isDownloaded checks this marker file, so it must exist before success is
                    // reported. If createNewFile throws IOException, control goes to onError and a
                    // fresh download.
                    Gdx.files.local(markerName).file().createNewFile();

                    File zipFile = new File(fileName);
                    // The archive is deleted after the marker is written, using the path passed to
                    // this callback.
                    zipFile.delete();

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess();
                            }

                            // notify dlc install event
                            ServiceLocator.eventBus.post(new DLCInstallEvent());
                        }
                    });
                } catch (IOException e) {
                    onError(fileName, e);
                }
            }

            @Override
            public void onCancelled(String fileName) {
                if (GameConfig.logDebug) Gdx.app.log(TAG, "unzip canceled");

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancel();
                        }

                        // notify dlc cancel event
                        ServiceLocator.eventBus.post(new DLCInstallEvent(new DLCInstallEvent.DLCInstallCancelledException()));
                    }
                });
            }

            @Override
            public void onError(String fileName, Throwable t) {
                if (GameConfig.logError) Gdx.app.log(TAG, "unzip failed");

                // 记录文件获取错误
                ServiceLocator.get(SharePlugin.class)
                        .showToast("\u6587\u4ef6\u89e3\u538b\u7f29\u5931\u8d25");

                // The archive is removed first, so the download call that follows does not find it
                // and unzip the same file again; it takes the fetch path instead.
                deleteArchive(fileCache, path);

                // retry download
                download(fileCache.getTempDirectory(), nickname, listener);
            }

            @Override
            public void onProgress(String fileName, final int percentage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a 40% unzip maps to 0.25 × 0.4 + 0.75 = 0.85, which
                        // continues from where the download stage ended.
                        float progress = computeUnzipProgress(percentage);

                        if (listener != null) {
                            listener.onProgress(progress);
                        }

                        // notify progress update
                        ServiceLocator.eventBus.post(new FloatEvent(progress));
                    }
                });
            }
        };

        // The archive name is built from the local path, matching the name downloadPackage saved
        // it under, and is resolved against local storage for UnzipManager.
        String fileNameZip = buildZipName(fileCache, fileName);
        String filePath = Gdx.files.getLocalStoragePath() + fileNameZip;
        UnzipManager.getInstance().unzip(filePath, unzipListener);
    }

    @Override
    public boolean isDownloaded(String manifestName, String nickname) {
        FileCache manifest = ServiceLocator.modules.findByName(manifestName);
        String filePath = manifest.getPath(nickname);
        // If the manifest's delete call for the nickname returns false, the content counts as
        // downloaded without any file check. Otherwise the marker written after a successful unzip
        // decides.
        if (!manifest.delete(nickname)) {
            return true;
        }
        String markerName = buildMarkerName(manifest, filePath);
        if (FileResolvers.exists(Gdx.files.local(markerName))) {
            return true;
        }
        return false;
    }

    private String buildMarkerName(FileCache fileCache, String filePath) {
        // On the academy channel the marker name also carries the temp directory, so markers there
        // are keyed by it as well.
        if (GdxConfig.channel.equals("academy")) {
            return fileCache.getTempDirectory() + "-" + filePath + "-" + fileCache.readText(filePath) + ".marker.txt";
        } else {
            return filePath + "-" + fileCache.readText(filePath) + ".marker.txt";
        }
    }

    @Override
    public void download(String manifestName, final String nickname, final DownloadListener listener) {
        FileCache fileCache = ServiceLocator.modules.findByName(manifestName);

        final String fileName = fileCache.getPath(nickname);

        // cancel existing tasks (either download or install)
        if (downloading) {
            // The singleton managers cancel all their tasks here, leaving only the new request in
            // flight; the flag is set again right after.
            cancel();
        }

        // mark as downloading
        downloading = true;

        // 压缩包已存在则直接解压安装，否则先下载
        String fileNameZip = buildZipName(fileCache, fileName);
        // An archive kept after a cancelled unzip is reused without fetching it again.
        if (FileResolvers.exists(Gdx.files.local(fileNameZip))) {
            unzipAndInstall(fileCache, nickname, listener);
        } else {
            downloadPackage(fileCache, nickname, listener);
        }
    }

    private void downloadPackage(final FileCache fileCache, final String nickname, final DownloadListener listener) {
        // 获取待下载文件的路径
        String filePath = fileCache.getPath(nickname);

        // A missing NetworkPlugin is treated as connected. While offline, the check repeats every
        // 5 seconds until a connection appears or the flag is cleared.
        if (ServiceLocator.get(NetworkPlugin.class) != null && !ServiceLocator.get(NetworkPlugin.class).isConnected()) {
            // 未连接时5秒后重试下载
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (downloading) {
                        downloadPackage(fileCache, nickname, listener);
                    }
                }
            }, 5 * 1000);
            return;
        }

        // The listener carries this plugin and the request's arguments so that a retry rebuilds
        // the same request.
        download.core.DownloadListener downloadListener = new PackageDownloadListener(this, listener, fileCache, nickname);

        String fileNameZip = buildZipName(fileCache, filePath);

        // 准备下载
        String url = buildDownloadUrl(fileCache, filePath);
        if (GameConfig.logDebug) Gdx.app.log(TAG, "download url:" + url);
        // Any older task for the same URL is cancelled first, so only the new task writes the zip.
        if (DownloadManager.getInstance().hasTask(url)) {
            DownloadManager.getInstance().cancel(url);
        }
        DownloadManager.getInstance().download(url, fileNameZip, downloadListener);
    }

    private void deleteArchive(FileCache fileCache, String fileName) {
        String fileNameZip = buildZipName(fileCache, fileName);
        if (FileResolvers.exists(Gdx.files.local(fileNameZip))) {
            Gdx.files.local(fileNameZip).delete();
        }
    }

    /**
     * For example, x = 0.03 gives 2 × 0.03 = 0.06, scaled to 0.045. x = 0.5 gives 0.9 × 0.45 + 0.1
     * = 0.505, scaled to about 0.379. At x = 1 the result is 0.955 × 0.75 ≈ 0.716, and the
     * completion runnable then reports the full 0.75.
     */
    final float computeDownloadProgress(float percentage) {
        float progress;
        if (percentage < LINEAR_THRESHOLD) {
            // for x = [0, 0.05], return 2 * x
            progress = SLOPE_FACTOR * percentage;
        } else {
            // for x = [0.05, 1], return 0.9 * (x - 0.05) + 0.1
            progress = (percentage - LINEAR_THRESHOLD) * 0.9f + 0.1f;
        }
        return DOWNLOAD_WEIGHT * progress;
    }

    /**
     * Takes a whole-number percentage from 0 to 100 and maps it onto the range 0.75 to 1.
     */
    private float computeUnzipProgress(float percentage) {
        return (UNZIP_WEIGHT * (percentage / 100)) + DOWNLOAD_WEIGHT;
    }


    /**
     * Bridges DownloadManager callbacks to the caller's listener: progress and cancel are posted
     * to the render thread, errors retry after 0.5 seconds, and completion starts the unzip.
     */
    class PackageDownloadListener implements download.core.DownloadListener {

        final DefaultDownloadableContentPlugin plugin;
        final DownloadListener listener;
        final FileCache fileCache;
        final String nickname;

        PackageDownloadListener(DefaultDownloadableContentPlugin plugin, DownloadListener listener, FileCache fileCache, String nickname) {
            this.plugin = plugin;
            this.listener = listener;
            this.fileCache = fileCache;
            this.nickname = nickname;
        }

        @Override
        public void onComplete(String fileName) {
            if (GameConfig.logDebug) Gdx.app.log(TAG, "download complete");

            Gdx.app.postRunnable(new DownloadCompleteRunnable(PackageDownloadListener.this));

            // The 0.75 report is only posted, while the unzip starts at once on this callback's
            // thread. The unzip's progress reports are also posted, so they queue after the 0.75
            // report.
            plugin.unzipAndInstall(fileCache, nickname, listener);
        }

        @Override
        public void onCancel(String fileName) {
            if (GameConfig.logDebug) Gdx.app.log(TAG, "download canceled");

            Gdx.app.postRunnable(new DownloadCancelRunnable(PackageDownloadListener.this));
        }

        @Override
        public void onError(String fileName, Throwable t) {
            if (GameConfig.logError) Gdx.app.log(TAG, "download failed");

            // retry after 0.5 seconds
            new Timer().schedule(new RetryDownloadTask(PackageDownloadListener.this), 500);
        }

        @Override
        public void onProgress(String fileName, final long total, final long current) {
            Gdx.app.postRunnable(new DownloadProgressRunnable(PackageDownloadListener.this, current, total));
        }

        class RetryDownloadTask extends TimerTask {
            final PackageDownloadListener owner;

            RetryDownloadTask(PackageDownloadListener listener) {
                owner = listener;
            }

            @Override
            public void run() {
                // The flag is checked when the task runs, so a cancel or pause within the 0.5
                // seconds drops the retry.
                if (owner.plugin.downloading) {
                    plugin.downloadPackage(fileCache, nickname, listener);
                }
            }
        }

        class DownloadProgressRunnable implements Runnable {
            final PackageDownloadListener owner;

            final long current;
            final long total;

            DownloadProgressRunnable(PackageDownloadListener listener, long current, long total) {
                this.owner = listener;
                this.current = current;
                this.total = total;
            }

            public void run() {
                // Uses float division, so a zero total gives NaN (for 0/0) or Infinity rather than
                // an exception.
                float progress = computeDownloadProgress((float) current / total);
                if (owner.listener != null) {
                    owner.listener.onProgress(progress);
                }

                // notify progress update
                ServiceLocator.eventBus.post(new FloatEvent(progress));
            }
        }

        class DownloadCompleteRunnable implements Runnable {
            final PackageDownloadListener owner;

            DownloadCompleteRunnable(PackageDownloadListener listener) {
                this.owner = listener;
            }

            public void run() {
                if (listener != null) {
                    // Reports exactly DOWNLOAD_WEIGHT, the point where unzip progress begins.
                    listener.onProgress(DOWNLOAD_WEIGHT);
                }

                // notify progress update
                ServiceLocator.eventBus.post(new FloatEvent(DOWNLOAD_WEIGHT));
            }
        }

        class DownloadCancelRunnable implements Runnable {
            final PackageDownloadListener owner;

            DownloadCancelRunnable(PackageDownloadListener listener) {
                this.owner = listener;
            }

            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }

                // notify download cancelled
                ServiceLocator.eventBus.post(new DLCInstallEvent(new DLCInstallEvent.DLCInstallCancelledException()));
            }
        }
    }

}

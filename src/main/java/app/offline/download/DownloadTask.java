/*
 * Represents one offline download kept under the manager's root directory. A PathResolver maps the
 * task's key to a local file name, and the task tracks its state, size and downloaded bytes while
 * starting or cancelling transfers through the DownloadManager singleton. An unfinished transfer
 * lives in a part file named with a ".download" suffix. download wraps the caller's core listener
 * so that each callback first updates this task and then forwards to that caller and to the
 * manager's DownloadListener. delete removes both files and takes the task out of the manager's
 * shared task map.
 */
package app.offline.download;

import app.asset.FileResolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import download.core.DownloadManager;
import download.core.ResponseValidator;
import download.core.UrlResolver;

/**
 * 下载项
 */
public class DownloadTask {

    /**
     * 未开始下载
     */
    public static final int STATE_IDLE = 0;

    /**
     * 正在下载
     */
    public static final int STATE_DOWNLOADING = 1;

    /**
     * 已暂停（或已取消）
     */
    public static final int STATE_PAUSED = 2;

    /**
     * 已完成下载
     */
    public static final int STATE_COMPLETED = 3;

    /**
     * 下载失败
     */
    public static final int STATE_FAILED = 4;

    /**
     * 已删除
     */
    public static final int STATE_DELETED = 5;

    /**
     * Owner whose root path, task map and listener this task reads and changes.
     */
    private OfflineManager manager;

    private String key;

    private String fileName;

    /**
     * Bytes reported by the last progress callback, or the final file length on completion; it
     * starts at 0 in both constructors.
     */
    private long downloaded;

    private long size;

    private int state;

    private UrlResolver storage;

    private ResponseValidator validator;

    /**
     * Builds a task that has no file yet, with the file name derived from the key; size and
     * downloaded stay 0.
     */
    protected DownloadTask(OfflineManager manager, String key, PathResolver resolver, UrlResolver storage) {
        this.manager = manager;
        this.key = key;
        this.fileName = resolver.toFileName(key);
        this.storage = storage;
        this.state = STATE_IDLE;
    }

    /**
     * Rebuilds a task from a file found while scanning the root directory.
     */
    protected DownloadTask(OfflineManager manager, FileHandle file, PathResolver resolver, UrlResolver storage) {
        this.manager = manager;
        this.storage = storage;

        String fileName = file.name();
        // The suffix marks an unfinished transfer, so stripping it gives the final name, e.g.
        // "a.zip.download" becomes "a.zip", and the key comes from that name.
        if (fileName.endsWith(".download")) {
            this.fileName  = fileName.substring(0, fileName.length() - ".download".length());
            this.key = resolver.toKey(this.fileName);

            // The state is DOWNLOADING only if the core manager is still running a task under this
            // key; otherwise the partial file is treated as idle.
            download.core.DownloadTask task = DownloadManager.getInstance().getTask(this.key);
            if (task != null && task.isRunning()) {
                this.state = STATE_DOWNLOADING;
            } else {
                this.state = STATE_IDLE;
            }

        } else {
            // A file without the suffix is taken to be a finished download.
            this.fileName = fileName;
            this.key = resolver.toKey(fileName);
            this.state = STATE_COMPLETED;
        }

        // For a part file this is the partial length, not the final size.
        this.size = file.length();
    }

    public boolean isFileExists() {
        return FileResolvers.exists(getFile());
    }

    public boolean isPartFileExists() {
        return FileResolvers.exists(getPartFile());
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public boolean delete() {
        // The result is the outcome of the part-file delete if that file exists, otherwise of the
        // main-file delete, and false if neither exists.
        boolean result = false;

        FileHandle file = getFile();
        if (FileResolvers.exists(file)) {
            result = file.delete();
        }

        FileHandle partFile = getPartFile();
        if (FileResolvers.exists(partFile)) {
            result = partFile.delete();
        }

        // The map entry is removed and the listener notified before the state changes, so onDelete
        // still sees the previous state.
        manager.getTaskMap().remove(this.key);

        if (manager.getListener() != null) {
            manager.getListener().onDelete(this);
        }

        setState(STATE_DELETED);

        return result;
    }

    /**
     * 后台异步删除
     */
    public void deleteAsync() {
        // delete runs on a new thread, so its result is discarded and onDelete fires on that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete();
            }
        }).start();
    }

    public void download(download.core.DownloadListener listener) {
        final download.core.DownloadListener finalListener = listener;
        // Adapter that keeps this task's fields in step with core callbacks before forwarding
        // them.
        download.core.DownloadListener downloadListener = new download.core.DownloadListener() {
            @Override
            public void onProgress(String url, long total, long downloaded) {
                // State follows the callbacks, so any progress report marks the task as
                // downloading again.
                setState(STATE_DOWNLOADING);
                DownloadTask.this.downloaded = downloaded;

                if (finalListener != null) {
                    finalListener.onProgress(url, total, downloaded);
                }
                if (manager.getListener() != null) {
                    // The core listener passes (total, downloaded), but the manager listener takes
                    // (downloaded, total).
                    manager.getListener().onProgress(DownloadTask.this, downloaded, total);
                }
            }

            @Override
            public void onCancel(String url) {
                // Cancellation is forwarded only to the caller, because DownloadListener has no
                // cancel method.
                setState(STATE_PAUSED);
                if (finalListener != null) {
                    finalListener.onCancel(url);
                }
            }

            @Override
            public void onError(String url, Throwable error) {
                setState(STATE_FAILED);
                if (finalListener != null) {
                    finalListener.onError(url, error);
                }
                if (manager.getListener() != null) {
                    manager.getListener().onError(DownloadTask.this, error);
                }
            }

            @Override
            public void onComplete(String url) {
                FileHandle file = getFile();

                setState(STATE_COMPLETED);

                // If no progress was ever reported, downloaded is still 0 and takes the finished
                // file's length instead.
                if (getDownloaded() == 0) {
                    downloaded = file.length();
                }
                size = file.length();

                if (finalListener != null) {
                    finalListener.onComplete(url);
                }
                if (manager.getListener() != null) {
                    manager.getListener().onComplete(DownloadTask.this);
                }
            }
        };

        // A running transfer for this key is cancelled first, so the new request replaces it.
        if (isDownloading()) {
            cancel();
        }
        // The key identifies the transfer and getFullPath is the destination; the validator is
        // null unless setValidator was called.
        DownloadManager.getInstance().downloadWithResolverAndValidator(key, getFullPath(), storage, validator, downloadListener);
    }

    public void start2() {
        download(null);
    }

    public String getKey() {
        return key;
    }

    /**
     * Resolves rootPath/fileName in libGDX local storage.
     */
    public FileHandle getFile() {
        String fullPath = getFullPath();
        return Gdx.files.local(fullPath);
    }

    public String getFullPath() {
        return manager.getRootPath() + "/" + getFileName();
    }

    public FileHandle getPartFile() {
        String fullPath = getFullPath();
        // Same path plus ".download", the suffix the file constructor recognises.
        return Gdx.files.local(fullPath + ".download");
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ResponseValidator getValidator() {
        return validator;
    }

    public void setValidator(ResponseValidator validator) {
        this.validator = validator;
    }

    public void cancel() {
        // Only a key the core manager knows is cancelled; otherwise the state stays as it is.
        if (DownloadManager.getInstance().hasTask(key)) {
            DownloadManager.getInstance().cancel(key);
            setState(STATE_PAUSED);
        }
    }
}

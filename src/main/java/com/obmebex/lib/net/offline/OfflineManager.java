/*
 * Keeps a map from URL to OfflineAsset for files in one directory, builds it by scanning that
 * directory in the constructor, and keeps it current through a DownloadListener set on the
 * downloader. A download is written under its file name plus the ".download" suffix and renamed to
 * the plain name when it completes. A temp file found at startup is kept only if the downloader
 * reports a task with status 1 for its URL; otherwise it is deleted. Query methods build paths as
 * directory + "/" + file name and filter the map by status for lists and byte totals. Caller
 * threads, listener callbacks and the thread started by deleteAsync all use the map without
 * locking.
 */
package com.obmebex.lib.net.offline;

import android.content.Context;
import android.util.Log;

import com.obmebex.lib.net.download.DownloadListener;
import com.obmebex.lib.net.download.DownloadManager;
import com.obmebex.lib.net.download.DownloadTask;
import com.obmebex.lib.net.download.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 离线资源下载
 */
public class OfflineManager {
    private static final String TAG = "OfflineManager";

    /**
     * Keyed by URL. LinkedHashMap keeps insertion order, so getAssetList returns scanned files
     * first and then enqueued URLs. Putting an existing key again replaces the value but keeps its
     * first position.
     */
    private LinkedHashMap<String, OfflineAsset> assets = new LinkedHashMap<>();

    private String directory;
    /**
     * Passed to every OfflineAsset built here, both from a scanned File and from a URL, so both
     * must map to the same file name.
     */
    private FileNameMapper nameMapper;
    // 下载器
    private transient DownloadManager downloader;
    // 下载时/结束，下载信息，下载进度等数据监听
    private transient OfflineListener listener;

    /**
     * Marks an unfinished download on disk. The constructor scan treats any regular file without
     * it as complete, and deleteTempFile and hasTempFile rebuild the same name.
     */
    public static final String DOWNLOAD_SUFFIX = ".download";

    public OfflineManager(Context context, String directory) {
        this(context, directory, new DefaultFileNameMapper());
    }

    public OfflineManager(Context context, String directory, FileNameMapper nameMapper) {
        // 目前只封装一个通用的下载器吧
        this(context, directory, nameMapper, new ThinDownloadManager());
    }

    public OfflineManager(Context context, String directory, DownloadManager downloader) {
        this(context, directory, new DefaultFileNameMapper(), downloader);
    }

    /**
     * Does blocking disk I/O (mkdirs, listFiles, deletes) on the calling thread before registering
     * the callbacks.
     */
    public OfflineManager(Context context, String directory, FileNameMapper nameMapper, DownloadManager downloader) {
        this.directory = directory;
        this.nameMapper = nameMapper;
        this.downloader = downloader;

        // 扫描下载目录，并将其缓存至 assets中

        // 确保该路径为有效路径
        File dir = new File(directory);
        // The mkdirs result is ignored. If the directory still can't be listed, listFiles returns
        // null and the map starts empty.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File[] files = dir.listFiles();
        if (files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                if (files[i].isFile()) {
                    // Only regular files are considered; subdirectories are skipped.
                    if (files[i].getName().endsWith(DOWNLOAD_SUFFIX)) {
                        OfflineAsset asset = new OfflineAsset(files[i], nameMapper);
                        // 是否存在下载器中（需要及时响应回调，更新状态）
                        DownloadTask task = downloader.getTask(asset.getUrl());
                        // A temp file survives only while its task is live. In the else branch the
                        // asset is not added to the map, so the deleted file leaves no entry.
                        if (task != null && task.getStatus() == 1) {
                            // 更新任务已有的下载进度
                            asset.setStatus(OfflineAsset.STATUS_DOWNLOADING);
                            assets.put(asset.getUrl(), asset);
                        } else {
                            // task 为 null 或者已经取消或完成，删除该资源
                            deleteTempFile(asset);
                        }
                    } else {
                        // A finished file gets its size from the file length. Its last-modified
                        // time is not set here.
                        OfflineAsset asset = new OfflineAsset(files[i], nameMapper);
                        asset.setStatus(OfflineAsset.STATUS_COMPLETE);
                        asset.setSize(files[i].length());
                        assets.put(asset.getUrl(), asset);
                    }
                }
            }
        }

        downloader.setListener(new DownloadListener() {

            @Override
            public void onProgress(DownloadTask task, long size, long loaded) {
                // The task key is expected to be the URL under which startDownload stored the
                // asset.
                OfflineAsset asset = assets.get(task.getKey());
                asset.setStatus(OfflineAsset.STATUS_DOWNLOADING);
                // Stores the total size reported by the downloader, so getTotalSize counts
                // downloads still in progress.
                asset.setSize(size);
                // 更新界面
                if (listener != null) {
                    listener.onProgress(task.getKey(), size, loaded);
                }
            }

            @Override
            public void onFailed(DownloadTask task, int code, String reason) {
                // 修改状态
                assets.get(task.getKey()).setStatus(OfflineAsset.STATUS_FAILED);
                // 通知外界
                if (listener != null) {
                    listener.onFailed(task.getKey(), code, reason);
                }
            }

            @Override
            public void onComplete(DownloadTask task) {
                OfflineAsset asset = assets.get(task.getKey());
                // 下载结束，删除.download后缀
                File file = new File(task.getFilePath());
                // Strips the suffix, for example dir/a.mp4.download becomes dir/a.mp4. If the
                // rename fails, the asset is marked failed and the temp file stays in place.
                if (file.renameTo(getFile(asset))) {
                    asset.setStatus(OfflineAsset.STATUS_COMPLETE);
                } else {
                    // 文件重命名失败
                    asset.setStatus(OfflineAsset.STATUS_FAILED);
                }
                // A size of 0 means no progress callback reported a total, so the final file's
                // length is used. File.length returns 0 when the path does not exist.
                if (asset.getSize() == 0) {
                    asset.setSize(getFile(asset).length());
                }
                asset.setLastModified(file.lastModified());
                // 通知外界
                if (listener != null) {
                    listener.onComplete(task.getKey());
                }
            }
        });

    }

    /**
     * 下载资源
     */
    public void download(String url) {
        // The URL serves as both the map key and the source to fetch.
        startDownload(url, url);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 真正下载使用的URL
     */
    public void startDownload(String url, String downloadUrl) {
        // Replaces any existing entry for this URL. It is stored before enqueue so that callbacks
        // fired right away can find it.
        OfflineAsset asset = new OfflineAsset(url, nameMapper);
        // 先缓存，用于更新状态
        assets.put(url, asset);
        // With directory "/d" and file name "a.mp4", the temp path is "/d/a.mp4.download", the
        // form the constructor scan recognises.
        downloader.enqueue(url, downloadUrl, directory + "/" + asset.getFileName() + DOWNLOAD_SUFFIX);
    }

    public void cancel(String url) {
        downloader.cancel(url);
        // Marked failed rather than removed, so removeFailed will later delete its file and entry.
        // The URL must already be in the map.
        assets.get(url).setStatus(OfflineAsset.STATUS_FAILED);
    }

    public void cancelAll() {
        // Statuses in the map are left unchanged.
        downloader.cancelAll();
    }

    /**
     * 下载进度
     */
    public float getProgress(String key) {
        // Reads progress only from the downloader's task. It returns 0 once the downloader no
        // longer knows the key.
        DownloadTask task = downloader.getTask(key);
        if (task != null) {
            return task.getProgress();
        }
        return 0;
    }

    public boolean hasFile(String url) {
        return hasFile(assets.get(url));
    }

    /**
     * Checks only the final file; hasTempFile checks the in-progress one.
     */
    public boolean hasFile(OfflineAsset asset) {
        if (asset != null) {
            String path = directory + "/" + asset.getFileName();
            File file = new File(path);
            return file.exists();
        } else {
            return false;
        }
    }

    public boolean hasTempFile(String url) {
        return hasTempFile(assets.get(url));
    }

    public boolean hasTempFile(OfflineAsset asset) {
        if (asset != null) {
            String path = directory + "/" + asset.getFileName() + DOWNLOAD_SUFFIX;
            File file = new File(path);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * For a given asset, gives the same answer as hasFile.
     */
    public boolean isReady(OfflineAsset asset) {
        return asset != null && getFile(asset).exists();
    }

    public void deleteFile(OfflineAsset asset) {
        if (asset != null && getFile(asset).exists()) {
            getFile(asset).delete();
        }
    }

    public void deleteTempFile(String url) {
        deleteTempFile(assets.get(url));
    }

    public void deleteFile(String url) {
        deleteFile(assets.get(url));
    }

    /**
     * 清除下载.download后缀文件
     */
    public void deleteTempFile(OfflineAsset asset) {
        if (asset != null) {
            String path = directory + "/" + asset.getFileName() + DOWNLOAD_SUFFIX;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 获得本地文件地址
     */
    public String getPath(String url) {
        return getPath(assets.get(url));
    }

    public String getPath(OfflineAsset asset) {
        if (asset != null) {
            return directory + "/" + asset.getFileName();
        } else {
            return null;
        }
    }

    public File getFile(String url) {
        return getFile(assets.get(url));
    }

    public File getFile(OfflineAsset asset) {
        if (asset != null) {
            String path = directory + "/" + asset.getFileName();
            return new File(path);
        } else {
            return null;
        }
    }

    public OfflineAsset getAsset(String url) {
        return assets.get(url);
    }

    public boolean deleteAsset(String url) {
        return deleteAsset(assets.get(url));
    }

    /**
     * Returns true only when a file existed and was deleted. The map entry is still removed, and
     * onDeleted still fires, when no file existed.
     */
    public boolean deleteAsset(OfflineAsset asset) {
        boolean result = false;
        if (asset != null) {
            File file = getFile(asset);
            if (file.exists()) {
                result = file.delete();
            }
            assets.remove(asset.getUrl());
        }
        if (listener != null && asset != null){
            listener.onDeleted(asset.getUrl());
        }
        return result;
    }

    /**
     * 异步删除
     */
    public void deleteAsync(final OfflineAsset asset) {
        // Both the deletion and onDeleted run on the new thread, not the caller's, so listeners
        // that touch UI must switch threads themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(asset!=null){
                    File file = getFile(asset);
                    // 删除文件
                    if (file.exists()) {
                        file.delete();
                    }
                    // 同时删除缓存
                    assets.remove(asset.getUrl());
                }
                if (listener != null && asset != null) {
                    listener.onDeleted(asset.getUrl());
                }
            }
        }).start();
    }

    public void deleteAsync(String url) {
        deleteAsync(assets.get(url));
    }

    /**
     * 清除已经失败的缓存
     */
    public void removeFailed() {
        // Copying the keys first lets entries be removed inside the loop without a
        // ConcurrentModificationException.
        String[] keys = assets.keySet().toArray(new String[0]);
        int length = keys.length;
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            OfflineAsset asset = assets.get(key);
            if (asset.getStatus() == OfflineAsset.STATUS_FAILED) {
                // After this remove, the remove inside deleteAsset does nothing, but deleteAsset
                // still deletes the file and fires onDeleted.
                assets.remove(key);
                deleteAsset(asset);
            }
        }
    }

    // 已完成的资源（文件），按照下载时间升序
    public List<OfflineAsset> getCompletedAssets() {
        List<OfflineAsset> res = new ArrayList<OfflineAsset>();
        // Works on a snapshot of the values, then sorts the matches oldest first.
        OfflineAsset[] values = assets.values().toArray(new OfflineAsset[0]);
        int length = values.length;
        for (int i = 0; i < length; i++) {
            OfflineAsset value = values[i];
            if (value.getStatus() == OfflineAsset.STATUS_COMPLETE) {
                res.add(value);
            }
        }
        sortByLastModified(res);
        return res;
    }

    // 所有的资源文件
    public List<OfflineAsset> getAssetList() {
        return new ArrayList<OfflineAsset>(assets.values());
    }

    /**
     * Returns the live map, so changes made by callers change this manager's state.
     */
    public LinkedHashMap<String, OfflineAsset> getAssets() {
        return assets;
    }

    /**
     * The callbacks read the field on each call, so they use the new map from then on.
     */
    public void setAssets(LinkedHashMap<String, OfflineAsset> assets) {
        this.assets = assets;
    }

    /**
     * Includes both queued and active downloads, in map order.
     */
    public List<OfflineAsset> getPendingAssets() {
        List<OfflineAsset> res = new ArrayList<OfflineAsset>();
        OfflineAsset[] values = assets.values().toArray(new OfflineAsset[0]);
        int length = values.length;
        for (int i = 0; i < length; i++) {
            OfflineAsset value = values[i];
            int status = value.getStatus();
            if (status == OfflineAsset.STATUS_PENDING || status == OfflineAsset.STATUS_DOWNLOADING) {
                res.add(value);
            }
        }
        return res;
    }

    /**
     * 已下载资源文件总大小单位为（B）
     */
    public long getCompletedSize() {
        // Sums the stored sizes of completed assets only, in bytes.
        long res = 0;
        OfflineAsset[] values = assets.values().toArray(new OfflineAsset[0]);
        for (int i = 0; i < values.length; i++) {
            if (values[i].getStatus() == OfflineAsset.STATUS_COMPLETE){
                res = res + values[i].getSize();
            }
        }
        return res;
    }

    public void setListener(OfflineListener listener) {
        this.listener = listener;
    }

    public OfflineListener getListener() {
        return listener;
    }

    public String getDirectory() {
        return directory;
    }

    // 资源文件总量，单位为（B）
    public long getTotalSize() {
        // Counts pending, downloading and complete assets and leaves out failed ones. Sizes of
        // unfinished downloads are whatever the last progress callback reported.
        long res = 0;
        OfflineAsset[] values = assets.values().toArray(new OfflineAsset[0]);
        for (int i = 0; i < values.length; i++) {
            OfflineAsset value = values[i];
            int status = value.getStatus();
            if (status == OfflineAsset.STATUS_PENDING || status == OfflineAsset.STATUS_DOWNLOADING || status == OfflineAsset.STATUS_COMPLETE) {
                // The logged index is 1-based over all values, so skipped failed assets leave gaps
                // in the numbering.
                Log.d(TAG, "offline asset, index:" + (i + 1) + ", size:" + value.getSize());
                res = res + values[i].getSize();
            }
        }
        return res;
    }

    /**
     * 按照最后更新时间升序排列
     */
    public <T extends OfflineAsset> void sortByLastModified(List<T> list) {
        // 根据最后更新时间排序
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                long left = lhs.getLastModified();
                long right = rhs.getLastModified();
                // An explicit comparison avoids int overflow from subtracting longs. For example,
                // left 5 and right 9 give -1, so the earlier time sorts first.
                return left < right ? -1 : (left == right ? 0 : 1);
            }
        });
    }

}

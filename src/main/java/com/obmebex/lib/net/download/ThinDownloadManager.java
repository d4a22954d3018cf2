/*
 * Adapts the thin download manager library to the DownloadManager base class. enqueue builds a
 * high-priority request with the default retry policy and adds it to the library's queue. It then
 * records a DownloadTask under the returned id in tasksById and under its key in tasksByKey. The
 * library's status callbacks look the task up by id, set its status and progress, and forward to
 * the optional listener. release clears both maps before releasing the library; cancel and
 * cancelAll delegate to it.
 */
package com.obmebex.lib.net.download;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;

/**
 * 封装ThinDownloadManager
 */
@SuppressLint("UseSparseArrays")
public class ThinDownloadManager extends DownloadManager {

    private com.thin.downloadmanager.ThinDownloadManager downloader = new com.thin.downloadmanager.ThinDownloadManager();

    @Override
    public DownloadTask enqueue(String key, String url, String filePath) {
        Uri downloadUri = Uri.parse(url);
        // The whole file path is percent-encoded with Uri.encode before it is parsed as the
        // destination URI.
        Uri destinationUri = Uri.parse(Uri.encode(filePath));
        // 自动生成id
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        // The lookup depends on the task having been stored under this id after
                        // downloader.add returned. Completion sets status 2, failure 3 and
                        // progress 1.
                        DownloadTask task = tasksById.get(id);
                        task.setStatus(2);
                        // The listener is copied to a local so the null check and the call use the
                        // same reference.
                        DownloadListener listener = ThinDownloadManager.this.listener;
                        if (listener != null) {
                            listener.onComplete(task);
                        }
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        DownloadTask task = tasksById.get(id);
                        task.setStatus(3);
                        DownloadListener listener = ThinDownloadManager.this.listener;
                        if (listener != null) {
                            listener.onFailed(task, errorCode, errorMessage);
                        }

                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                        DownloadTask task = tasksById.get(id);
                        task.setStatus(1);
                        // Progress is stored as a fraction from 0 to 1, for example 250 of 1000
                        // bytes gives 0.25; the library's int progress argument is not used. A
                        // totalBytes of 0 makes the float division yield NaN or Infinity.
                        task.setProgress((float) downloadedBytes / (float) totalBytes);
                        DownloadListener listener = ThinDownloadManager.this.listener;
                        if (listener != null) {
                            listener.onProgress(task, totalBytes, downloadedBytes);
                        }
                    }
                });

        // The id comes from the library and is the only link between its callbacks and the task.
        int id = downloader.add(downloadRequest);
        DownloadTask task = new DownloadTask(id, key, url, filePath);

        // Both maps hold the same task object, so a status change is seen through either lookup.
        tasksById.put(task.getId(), task);
        tasksByKey.put(task.getKey(), task);

        return task;
    }

    @Override
    public void release() {
        // The maps are emptied before the library is released, so a callback arriving afterwards
        // will not find its task.
        tasksByKey.clear();
        tasksById.clear();
        downloader.release();
    }

    @Override
    public void cancel(DownloadTask task) {
        // Cancels by the library id recorded at enqueue; the task stays in both maps.
        downloader.cancel(task.getId());
    }

    @Override
    public void cancelAll() {
        downloader.cancelAll();
    }
}

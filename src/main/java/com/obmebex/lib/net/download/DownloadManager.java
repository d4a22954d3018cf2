/*
 * Base for downloaders. Subclasses implement enqueue, cancel, cancelAll and release. This class
 * keeps the listener and two maps from id and from key to task, and routes key-based cancel
 * through them.
 */
package com.obmebex.lib.net.download;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载器: 按 key 和 id 记录已加入的任务, 由子类完成真正的下载
 */
public abstract class DownloadManager {

    protected DownloadListener listener;

    protected Map<Integer, DownloadTask> tasksById = new HashMap<Integer, DownloadTask>();

    protected Map<String, DownloadTask> tasksByKey = new HashMap<String, DownloadTask>();

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 加入下载
     *
     * @param key      任务标识
     * @param url      下载地址
     * @param filePath 保存路径
     */
    public abstract DownloadTask enqueue(String key, String url, String filePath);

    public abstract void cancel(DownloadTask task);

    public abstract void cancelAll();

    /**
     * 释放下载器, 之后不能再使用
     */
    public abstract void release();

    /**
     * Returns null for any key that no subclass has put into tasksByKey. This class never fills
     * either map itself.
     */
    public DownloadTask getTask(String key) {
        return tasksByKey.get(key);
    }

    /**
     * An unknown key does nothing; a found task is passed to the abstract cancel(DownloadTask).
     */
    public void cancel(String key) {
        DownloadTask task = getTask(key);
        if (task != null) {
            cancel(task);
        }
    }
}

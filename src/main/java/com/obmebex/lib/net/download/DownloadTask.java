/*
 * A mutable record of one download. Its id, key, url and file path are fixed by the constructor,
 * while status and progress can be changed through setters.
 */
package com.obmebex.lib.net.download;

/**
 * 下载任务
 */
public class DownloadTask {
    /**
     * Status codes run from 0 to 3, and a new task starts at STATUS_PENDING. setStatus accepts any
     * int without checking that it is one of these.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_FAILED = 3;

    // 下载器分配的id
    private int id;
    // 调用者的标识 (如离线资源的url)
    private String key;
    private String url;
    // 保存路径
    private String filePath;
    private int status = STATUS_PENDING;
    // 下载进度 0~1
    private float progress;

    public DownloadTask(int id, String key, String url, String filePath) {
        this.id = id;
        this.key = key;
        this.url = url;
        this.filePath = filePath;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Stores the value as given, with no clamping to the 0 to 1 range.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}

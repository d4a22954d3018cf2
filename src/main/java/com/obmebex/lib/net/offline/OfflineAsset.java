/*
 * Describes one offline resource by its url, file name, size, last-modified time and an integer
 * status taken from the STATUS_ constants. It is built either from a url, with the file name
 * supplied by a FileNameMapper, or from a file on disk. In the file case, the OfflineManager
 * download suffix is removed from the name before the mapper turns it back into a url.
 */
package com.obmebex.lib.net.offline;

import java.io.File;

/**
 * 离线资源
 */
public class OfflineAsset {
    /**
     * The status field defaults to 0, so a new asset starts as STATUS_PENDING, because neither
     * constructor sets it.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;

    //url
    private String url;
    // 状态
    private int status;
    // 文件名
    private String fileName;
    // 文件大小
    private long size;
    // 文件最后修改时间
    private long lastModified;

    /**
     * Size and lastModified stay 0 until their setters are called.
     */
    public OfflineAsset(String url, FileNameMapper nameMapper) {
        this.url = url;
        this.fileName = nameMapper.toFileName(url);
    }

    /**
     * The size is not read from the file and stays 0 until setSize is called.
     */
    public OfflineAsset(File file, FileNameMapper nameMapper) {
        this.fileName = file.getName();
        // 移除下载中的标识
        if (fileName.endsWith(OfflineManager.DOWNLOAD_SUFFIX)) {
            // Stripping the suffix makes a partly downloaded file map to the same url as its
            // finished form.
            fileName = fileName.substring(0, fileName.length() - OfflineManager.DOWNLOAD_SUFFIX.length());
        }
        this.url = nameMapper.toUrl(fileName);
        // File.lastModified gives milliseconds since the epoch, or 0 if the file does not exist.
        this.lastModified = file.lastModified();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

}

package com.obmebex.lib.net.offline;

/**
 * 离线资源的 url 与本地文件名互相转换
 */
public interface FileNameMapper {

    /**
     * The result must map back to the same url through toUrl.
     */
    String toFileName(String url);

    /**
     * toFileName 的逆转换
     */
    String toUrl(String fileName);
}

/*
 * Sends both directions to one FileNameEncoder, so toUrl undoes toFileName only as far as that
 * encoder's decode reverses its encode.
 */
package com.obmebex.lib.net.offline;

import app.offline.download.FileNameEncoder;

/**
 * 默认转换: url 经 URL 编码后作为文件名 (不含路径分隔符), 解码即得回 url
 */
public class DefaultFileNameMapper implements FileNameMapper {

    private FileNameEncoder encoder = new FileNameEncoder();

    @Override
    public String toFileName(String url) {
        return encoder.encode(url);
    }

    @Override
    public String toUrl(String fileName) {
        return encoder.decode(fileName);
    }
}

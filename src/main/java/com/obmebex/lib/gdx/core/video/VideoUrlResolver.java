/*
 * Finds a playable mp4 address for a video id. It downloads a list of semicolon-separated URL
 * templates and fills each with the client IP, a timestamp and the id. It then fetches the
 * templates in order until one response yields an mp4 cdn_url. Network and parse failures are
 * printed only in debug builds and become null, so resolveVideoUrl returns null when no template
 * works.
 */
package com.obmebex.lib.gdx.core.video;

import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.lib.gdx.core.ServerEnvironment;

import java.io.IOException;

/**
 * 根据视频ID解析出mp4格式视频链接
 */
public class VideoUrlResolver {

    static final String YOUKU_DATA_URL = ServerEnvironment.ossUrl + "/video/v2.1/data/youku-1.1.txt";
    /**
     * Used in place of the client IP when the share plugin reports none.
     */
    static final String DEFAULT_CLIENT_IP = "192.168.1.200";

    private String fetchUrlContent(String url) {
        try {
            return ServiceLocator.downloader.open(url).getText();
        } catch (IOException e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从内容中解析出mp4下载地址
     */
    private String parseMp4Url(String content) {
        try {
            // 数据格式: {"data": {"stream": [{"segs": [{"cdn_url": "..."}]}]}}
            JsonValue joData = new JsonReader().parse(content);
            JsonValue data = joData.get("data");
            JsonValue stream = data.get("stream");
            final int streamSize = stream.size;
            // Streams and then segments are scanned in order, and the first URL containing "mp4"
            // wins.
            for (int i = 0; i < streamSize; i++) {
                JsonValue ja_segs = stream.get(i).get("segs");
                int segSize = ja_segs.size;
                for (int j = 0; j < segSize; j++) {
                    JsonValue joSegs = ja_segs.get(j);
                    // getString without a default throws when a segment lacks cdn_url, which ends
                    // the whole scan with null rather than skipping that segment.
                    String url = joSegs.getString("cdn_url");
                    // A substring match anywhere in the URL, not only in its extension.
                    if (url.contains("mp4")) {
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String resolveVideoUrl(String vid) {
        // The template list is downloaded again on every call; nothing is cached.
        String content = fetchYoukuConfig();
        if (content == null) {
            return null;
        }
        // For example, a template "…?v=$VID&ts=$CLIENT_TS" with vid "X1" becomes "…?v=X1&ts="
        // followed by the current milliseconds.
        String[] patterns = content.split(";");
        for (int i = 0; i < patterns.length; i++) {
            String p = patterns[i];
            if (p == null)
                continue;
            // Trimming drops whitespace and line breaks between templates, so the list file may
            // put each template on its own line.
            p = p.trim();
            // The IP and timestamp are taken fresh for each template rather than once per call.
            String clientIp = PluginFactory.getSharePlugin().getClientIp();
            if (clientIp == null) {
                clientIp = DEFAULT_CLIENT_IP;
            }
            String clientTS = String.valueOf(System.currentTimeMillis());
            p = p.replace("$CLIENT_IP", clientIp);
            p = p.replace("$CLIENT_TS", clientTS);
            // String.replace throws NullPointerException on a null replacement, so vid must be
            // non-null.
            p = p.replace("$VID", vid);
            String s = fetchUrlContent(p);
            // A failed fetch, or a response without an mp4 URL, falls through to the next
            // template.
            if (s != null) {
                String mp4Url = parseMp4Url(s);
                if (mp4Url != null)
                    return mp4Url;
            }
        }
        return null;
    }

    private String fetchYoukuConfig() {
        try {
            return ServiceLocator.downloader.open(YOUKU_DATA_URL).getText();
        } catch (IOException e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

}

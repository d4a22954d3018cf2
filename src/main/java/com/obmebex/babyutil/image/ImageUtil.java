/*
 * Loads a bitmap synchronously: open picks a stream source from the form of the address,
 * BitmapLoader decodes it with the given options, and any opened stream is closed afterwards. An
 * IOException is logged and gives null, while other exceptions propagate.
 */
package com.obmebex.babyutil.image;

import android.graphics.Bitmap;

import com.obmebex.babyutil.bitmap.BitmapLoader;
import com.obmebex.gdx.log.ExceptionLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import platform.android.app.AppContext;

/**
 * 图片加载工具
 */
public class ImageUtil {

    private static final String FILE_SCHEME = "file://";

    /**
     * 同步加载图片, 失败时返回 null
     *
     * @param url 图片地址: "file://" 或 "/" 开头为本地文件, 含 "://" 的其它地址 (http, https) 从网络读取, 其余为 assets 中的路径
     */
    public static Bitmap loadBitmap(String url, BitmapLoader.Options options) {
        InputStream in = null;
        try {
            in = open(url);
            return BitmapLoader.loadBitmapFromStream(in, options);
        } catch (IOException e) {
            ExceptionLogger.log(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }
        }
    }

    private static InputStream open(String url) throws IOException {
        if (url.startsWith(FILE_SCHEME)) {
            return new FileInputStream(url.substring(FILE_SCHEME.length()));
        } else if (url.startsWith("/")) {
            return new FileInputStream(url);
        } else if (url.contains("://")) {
            // This reads from the network on the calling thread, so on Android it must not be
            // called from the main thread.
            return new URL(url).openStream();
        } else {
            // Anything else, e.g. "img/a.png", is an assets path; a missing asset throws an
            // IOException, which loadBitmap logs before returning null.
            return AppContext.getContext().getAssets().open(url);
        }
    }
}

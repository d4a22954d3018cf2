/*
 * Loads bitmaps from a resource or an input stream through BitmapDecoder with a sample size, then
 * optionally scales the result to a target size through BitmapUtils. The remaining methods pass a
 * bitmap straight to BitmapUtils for copying, resizing or scaling.
 */
package com.obmebex.babyutil.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;

import core.common.graphics.BitmapDecoder;
import core.common.graphics.BitmapUtils;

import java.io.InputStream;

public class BitmapLoader {
    /**
     * Defaults are sampleSize 1 and targetSize 0, where a targetSize of 0 or less skips scaling.
     */
    public static class Options {
        public int sampleSize = 1;
        public int targetSize = 0;
    }

    public static Bitmap loadBitmap(Resources res, int resId) {
        return loadBitmap(res, resId, new Options());
    }

    public static Bitmap loadBitmap(Resources res, int resId, Options options) {
        if (options == null) {
            options = new Options();
        }
        Bitmap img = BitmapDecoder.decodeResource(res, resId, options.sampleSize);
        // The target is divided by sampleSize with integer division, e.g. targetSize 512 and
        // sampleSize 2 give 256; sampleSize must not be 0 when targetSize is positive, or this
        // throws ArithmeticException.
        if (img != null && options.targetSize > 0) {
            img = BitmapLoader.scaleBitmap(img, options.targetSize / options.sampleSize);
        }
        return img;
    }

    public static Bitmap loadBitmapFromStream(InputStream is) {
        return loadBitmapFromStream(is, new Options());
    }

    public static Bitmap loadBitmapFromStream(InputStream is, Options options) {
        if (options == null) {
            options = new Options();
        }
        Bitmap img = BitmapDecoder.decodeStream(is, options.sampleSize);
        if (img != null && options.targetSize > 0) {
            img = BitmapLoader.scaleBitmap(img, options.targetSize / options.sampleSize);
        }
        return img;
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        return BitmapUtils.copy(bitmap);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtils.resize(bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return BitmapUtils.scale(bitmap, size);
    }
}

/*
 * Decodes a bitmap from a resource id or an input stream, both through one shared Options builder
 * that sets only the sample size.
 */
package core.common.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 按采样率解码图片,采样率 n 表示宽高各缩小为 1/n
 */
public class BitmapDecoder {

    public static Bitmap decodeResource(Resources res, int resId, int sampleSize) {
        return BitmapFactory.decodeResource(res, resId, options(sampleSize));
    }

    public static Bitmap decodeStream(InputStream is, int sampleSize) {
        // The null argument asks for no padding rectangle.
        return BitmapFactory.decodeStream(is, null, options(sampleSize));
    }

    private static BitmapFactory.Options options(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Zero or negative sizes are clamped to 1, which decodes at full size; with 4, a 1000x800
        // image comes out at 250x200.
        options.inSampleSize = Math.max(1, sampleSize);
        return options;
    }
}

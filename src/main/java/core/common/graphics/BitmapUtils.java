/*
 * Copies bitmaps and resizes them, with scale working out the target width and height and then
 * passing them to resize.
 */
package core.common.graphics;

import android.graphics.Bitmap;

/**
 * 图片的复制与缩放
 */
public class BitmapUtils {

    public static Bitmap copy(Bitmap bitmap) {
        // Passing true makes the copy mutable, and it keeps the source's pixel config.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 等比缩放,使较长的一边等于 size
     */
    public static Bitmap scale(Bitmap bitmap, int size) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Worked example: a 400x200 bitmap with size 100 gives ratio 0.25, so the result is
        // 100x50.
        float ratio = (float) size / Math.max(w, h);
        // The max(1, …) guard stops a thin side from rounding to 0; 1000x2 scaled to 100 gives
        // 0.2, which rounds to 0 and is raised to 1.
        return resize(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)));
    }
}

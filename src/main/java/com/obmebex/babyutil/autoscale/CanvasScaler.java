/*
 * Maps drawing from a fixed design coordinate space onto a canvas of any size, using a uniform fit
 * with the spare room split evenly on both sides. setCanvas must be called before any draw, since
 * it stores the canvas and sets the scale and offsets. The draw methods turn design coordinates
 * and sizes into canvas pixels, and toDesignX/toDesignY apply the inverse mapping.
 */
package com.obmebex.babyutil.autoscale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasScaler {

    public static final int MODE_TOP_LEFT = 0;
    public static final int MODE_CENTER = 1;

    private Canvas canvas;

    private int canvasWidth;
    private int canvasHeight;

    private int offsetX;
    private int offsetY;

    private double scale;

    /**
     * Reused by every drawBitmap call instead of allocating new rects per draw.
     */
    private Rect sourceRect = new Rect();
    private Rect destRect = new Rect();

    public void setCanvas(Canvas canvas, int canvasWidth, int canvasHeight, int designWidth, int designHeight) {
        this.canvas = canvas;

        // Scale and offsets are only recomputed when the canvas size changes
        if (this.canvasWidth !=canvasWidth || this.canvasHeight != canvasHeight) {
            this.canvasWidth = canvasWidth;
            this.canvasHeight = canvasHeight;

            double scaleX = canvasWidth / (double)designWidth;
            double scaleY = canvasHeight / (double)designHeight;
            if (scaleX > scaleY) {
                // Example: canvas 1000x1000 and design 800x400 give scaleX 1.25 and scaleY 2.5, so
                // the else branch picks scale 1.25 and offsetY (1000 - 500) / 2 = 250.
                offsetX = (int)((canvasWidth - designWidth * scaleY) / 2.0);
                offsetY = 0;
                scale = scaleY;
            } else {
                offsetX = 0;
                offsetY = (int)((canvasHeight - designHeight * scaleX) / 2.0);
                scale = scaleX;
            }
        }
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, int mode, Paint paint) {
        sourceRect.left = 0;
        sourceRect.top = 0;
        // The whole bitmap is the source; only the destination is scaled.
        sourceRect.right = bitmap.getWidth();
        sourceRect.bottom = bitmap.getHeight();

        int realWidth = (int)(width * scale);
        int realHeight = (int)(height * scale);
        // In center mode (x, y) is the middle of the image: with x 100, width 40 and scale 2, left
        // is offsetX + 200 - 40. Any mode other than MODE_CENTER is treated as top-left.
        if (mode == MODE_CENTER) {
            destRect.left = offsetX + (int)(x * scale) - realWidth / 2;
            destRect.top = offsetY + (int)(y * scale) - realHeight / 2;
        } else {
            destRect.left = offsetX + (int)(x * scale);
            destRect.top = offsetY + (int)(y * scale);
        }
        destRect.right = destRect.left + realWidth;
        destRect.bottom = destRect.top + realHeight;

        canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
    }

    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, Paint paint) {
        drawBitmap(bitmap, x, y, width, height, MODE_TOP_LEFT, paint);
    }

    /**
     * The bitmap's pixel size is taken as its design size, so it is scaled like any other design
     * length.
     */
    public void drawBitmap(Bitmap bitmap, int x, int y, Paint paint) {
        drawBitmap(bitmap, x, y, bitmap.getWidth(), bitmap.getHeight(), MODE_TOP_LEFT, paint);
    }

    public void drawText(String text, int x, int y, Paint paint) {
        int realX = offsetX + (int)(x * scale);
        // Moves the baseline down by half the measured text height so y marks roughly the vertical
        // middle of the glyphs; the paint's text size is used as given and is not scaled.
        int realY = offsetY + (int)(y * scale) + getTextHalfHeight(text, paint);
        canvas.drawText(text, realX, realY, paint);
    }

    private int getTextHalfHeight(String text, Paint paint) {
        // Allocates a new Rect on each call.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return (rect.bottom - rect.top) / 2;
    }

    public int toDesignX(int realX) {
        // Inverse of the draw mapping, truncated toward zero: with offsetY 250 and scale 1.25,
        // realY 500 maps back to 200. Points in the margin before the offset give negative values.
        return (int)((realX - offsetX) / this.scale);
    }

    public int toDesignY(int realY) {
        return (int)((realY - offsetY) / this.scale);
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public double getScale() {
        return scale;
    }
}

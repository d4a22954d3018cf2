/*
 * Renders text into QR code bitmaps with ZXing. The encoder gives a BitMatrix, each cell is copied
 * into an int pixel array, and that array becomes an ARGB_8888 Bitmap. One method paints a scaled
 * logo over the centre with high error correction; the other lets the caller choose charset, error
 * level, margin and colours. Encoding failures are printed and turned into a null return.
 */
package com.obmebex.lib.payment.f;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    /**
     * logoBm must be non-null; only WriterException is caught, so any other failure reaches the
     * caller.
     */
    public static Bitmap createQrCodeWithLogo(String url, int widthPix, int heightPix, Bitmap logoBm) {
        try {
            // The logo covers a square of side 2 * logoSize, one fifth of the width; widthPix 300
            // gives logoSize 30 and a 60 by 60 logo.
            int logoSize = widthPix / 10;
            /** 2. 缩放logo */
            // a. 缩放比例
            Matrix matrix = new Matrix();
            // Separate factors bring each side to 2 * logoSize whatever the original size, so the
            // aspect ratio is not kept.
            float sx = ((float) 2 * logoSize / logoBm.getWidth());
            float sy = ((float) 2 * logoSize / logoBm.getHeight());
            matrix.setScale(sx, sy);
            // b. 创建缩放后的图片
            logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(),
                    logoBm.getHeight(), matrix, false);

            /** 3. 生成原始二维码相关设置 */
            // a. 生成二维码用到的工具类MultiFormatWriter
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // b. 二维码相关设置
            // c. 设置字符编码
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // d. 设置二维码容错性
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 4.生成二维码
            // a. 把输入的文本转为二维码
            BitMatrix bitMatrix = multiFormatWriter.encode(url,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // b. 把logo集合到刚生成的二维码图片中
            // 定位logo
            int left = widthPix / 2 - logoSize;
            // The logo box is centred on widthPix / 2 and heightPix / 2; at 300 by 300, left and
            // top are 120 and right and bottom are 180.
            int right = widthPix / 2 + logoSize;
            int top = heightPix / 2 - logoSize;
            int bottom = heightPix / 2 + logoSize;
            // 循环重新设置二维码的每个像素点
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Strict comparisons keep the box edges as QR pixels, so in the example x runs
                    // 121 to 179 and x - left stays between 1 and 59, inside the scaled logo.
                    if (x > left && x < right && y > top && y < bottom) {// 集合logo
                        // 从logo图片中获取相应位置的像素点设置到二维码中心
                        pixels[y * widthPix + x] = logoBm.getPixel(x - left,
                                y - top);
                    } else {
                        if (bitMatrix.get(x, y)) {
                            // Dark cells become opaque black and light cells opaque white; unlike
                            // createQrCode, these colours are fixed.
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
            }
            // c. 生成含有logo的二维码图片
            Bitmap logoBitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            logoBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return logoBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults are UTF-8, error level H, margin 2, and black on white.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        return createQrCode(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码图片
     *
     * @param content         需要生成的内容
     * @param width           图片宽度（单位:px）
     * @param height          图片高度（单位:px）
     * @param characterSet    字符集/字符转码格式
     * @param errorCorrection  容错率 (L：7%   M：15%  Q：25%   H：30%)
     * @param margin          空白边距
     * @param colorBlack      黑色色块的自定义颜色值
     * @param colorWhite      白色色块的自定义颜色值
     * @return 二维码图片
     */
    public static Bitmap createQrCode(String content, int width, int height,
                                  String characterSet, String errorCorrection,
                                  String margin, int colorBlack, int colorWhite) {

        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Null or empty content returns null without calling the encoder.
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here; zero passes on to the encoder.
            return null;
        }

        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Map<EncodeHintType, String> hints = new HashMap<>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            // 容错率设置
            if (!TextUtils.isEmpty(errorCorrection)) {
                // Error level and margin go in as strings, as the map's value type demands; an
                // empty argument leaves that hint out, so the encoder's default applies.
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);


            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Row-major fill: pixel (x, y) goes to index y * width + x, the layout setPixels reads
            // with a stride of width.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = colorBlack;//黑色色块像素设置
                    } else {
                        pixels[y * width + x] = colorWhite;// 白色色块像素设置
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Renders text as a QR code into an RGBA8888 Pixmap using ZXing, with an optional logo stamped
 * over the centre. Both methods encode with UTF-8 and the highest error-correction level, then
 * fill an int array row by row from the bit matrix. That array is then copied pixel by pixel into
 * a new Pixmap, which the caller owns and must dispose. A WriterException is printed and yields
 * null; other exceptions propagate.
 */
package com.obmebex.lib.gdx.core.account.qrcode;

import app.graphics.util.PixmapUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 *
 */

public class QrCodeGenerator {

    public static Pixmap createQrCodeWithLogo(String text, int width, int height, TextureRegion logoRegion) {
        try {
            // logoWidth is half the side of the logo square. For example, width 400 gives
            // logoWidth 50, so the logo is resized to 100×100 and centred at 200.
            int logoWidth = width / 8;
            Pixmap logoPixmap = PixmapUtils.getRegionPixmap(logoRegion, true);
            Pixmap resizedLogo = PixmapUtils.resizePixmap(logoPixmap, logoWidth * 2, logoWidth * 2);

            MultiFormatWriter writer = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置编码字符集
            // The logo hides roughly (2*logoWidth/width)² = 1/16 of the image, and the code relies
            // on level H to keep the code readable despite that.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置二维码容错率，H级别可容错30%
            // ZXing scales the modules, including the quiet zone, to width×height; a true bit
            // marks a dark module.
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int centerX = width / 2;
            int centerY = height / 2;


            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果，中心区域绘制logo
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The bounds are strict, so with width 400 the logo covers x 151..249. That
                    // maps to logo columns 1..99, matching the offset used on the next lines.
                    if (x > (centerX - logoWidth) && x < (centerX + logoWidth) &&
                        y > (centerY - logoWidth) && y < (centerY + logoWidth)) {
                        Color color = new Color();
                        Color.rgba8888ToColor(color, resizedLogo.getPixel(x - centerX + logoWidth, y - centerY + logoWidth));
                        // Blends the logo onto white by its alpha, so transparent logo pixels
                        // become white and opaque ones keep their colour. cpy() keeps the shared
                        // WHITE constant unchanged by lerp.
                        pixels[y * width + x] = Color.rgba8888(Color.WHITE.cpy().lerp(color, color.a));
                    } else if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = Color.rgba8888(Color.BLACK);
                    } else {
                        pixels[y * width + x] = Color.rgba8888(Color.WHITE);
                    }
                }
            }
            Pixmap qrCode = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // drawPixel takes an RGBA8888 int, the same packing that Color.rgba8888
                    // produced.
                    qrCode.drawPixel(x, y, pixels[y * width + x]);
                }
            }
            // 释放空间
            logoPixmap.dispose();
            resizedLogo.dispose();

            return qrCode;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pipeline as createQrCodeWithLogo, but without the logo region: each pixel is only black
     * or white.
     */
    public static Pixmap createQrCode(String text, int width, int height) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置编码字符集
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置二维码容错率，H级别可容错30%
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);


            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = Color.rgba8888(Color.BLACK);
                    } else {
                        pixels[y * width + x] = Color.rgba8888(Color.WHITE);
                    }
                }
            }
            Pixmap qrCode = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    qrCode.drawPixel(x, y, pixels[y * width + x]);
                }
            }

            return qrCode;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}

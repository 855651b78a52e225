/*
 * Renders text as a square QR code bitmap using ZXing, painting each set module in the foreground
 * colour and the rest in the background colour. Blank input or an encoding failure yields null.
 */
package com.ixvevio.pay.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 二维码工具类
 */
public class QrCodeUtil {

    /**
     * 生成二维码位图
     *
     * @param content 要编码的内容
     * @param size    图片尺寸（像素）
     * @return 生成的二维码位图，如果编码失败则返回 null
     */
    public static Bitmap createQrBitmap(String content, int size,int foreground,int bg) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }

        // Zero or negative sizes fall back to 400, so the pixel array below is never empty.
        if (size <= 0) {
            size = 400; // 默认尺寸
        }

        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Level H lets the code be read with roughly 30% of it damaged, at the cost of more
        // modules.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 高容错率
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The margin is measured in modules, not pixels, and keeps a one-module quiet zone around
        // the code.
        hints.put(EncodeHintType.MARGIN, 1); // 设置边距

        BitMatrix bitMatrix;
        try {
            // The writer scales the matrix to the requested dimensions, so it can be read as size
            // by size below.
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        // Row-major layout with a stride of size, so for size 400 the module at x=3, y=2 lands at
        // index 2*400+3 = 803.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            int offset = y * size;
            for (int x = 0; x < size; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ?  foreground : bg;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride passed here must match the one used to fill the array, or the rows would
        // shear.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * 生成二维码位图（使用默认黑白颜色）
     *
     * @param content 要编码的内容
     * @param size    图片尺寸（像素）
     * @return 生成的二维码位图，如果编码失败则返回 null
     */
    public static Bitmap createQrBitmap(String content, int size) {
        // Uses black modules on a white background.
        return createQrBitmap(content, size, Color.BLACK, Color.WHITE);
    }
}

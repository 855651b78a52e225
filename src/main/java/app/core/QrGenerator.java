/*
 * Adapts QrCodeUtil.createQrBitmap to a Kotlin Function2, so it can be held as a (String, Int) ->
 * Bitmap. Content and size pass through unchanged.
 */
package app.core;

import android.graphics.Bitmap;

import com.ixvevio.pay.qrcode.QrCodeUtil;

import kotlin.jvm.functions.Function2;

/**
 * Makes a square QR bitmap from (content, size in px). kind 6 is the detail control slot's
 * generator: black modules on white.
 */
public final class QrGenerator implements Function2<String, Integer, Bitmap> {
    public final int kind;

    public QrGenerator(int kind) {
        this.kind = kind;
    }

    @Override
    public Bitmap invoke(String content, Integer sizePx) {
        return QrCodeUtil.createQrBitmap(content, sizePx);
    }
}

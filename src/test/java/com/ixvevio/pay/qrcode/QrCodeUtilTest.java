/*
 * Round-trips a payment URL through QrCodeUtil.createQrBitmap and ZXing's QRCodeReader, and checks
 * that blank text gives no bitmap. Both tests run under a plain Application.
 */
package com.ixvevio.pay.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// WpsApplication is not in the build yet (README, "Left out of the build").
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrCodeUtilTest {

    @Test
    public void paymentQrCodeDecodesBackToTheOrderUrl() throws Exception {
        String url = "http://127.0.0.1/pay?order=ORDER_123456&amount=9.90";
        Bitmap bitmap = QrCodeUtil.createQrBitmap(url, 300);

        assertEquals(300, bitmap.getWidth());
        // getPixels fills ARGB ints row by row with a stride of 300, the layout RGBLuminanceSource
        // expects. HybridBinarizer then turns them into the black and white modules the reader
        // decodes.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void blankContentGivesNoBitmap() {
        // Whitespace-only content counts as blank, so the result must be null rather than an
        // image.
        assertNull(QrCodeUtil.createQrBitmap("  ", 300));
    }
}

/*
 * Glide bitmap transformation that returns bitmaps already within the target size untouched and
 * passes larger ones to fitCenter. All instances compare equal, share one constant hash and write
 * the same disk-cache key bytes, so Glide's caches treat them as one transformation.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class CenterInsideTransform extends BitmapTransformation {
    /**
     * These bytes are the only input to the disk cache key, encoded with Glide's key charset.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CenterInsideTransform;
    }

    @Override
    public int hashCode() {
        return -670243078;
    }

    // Bitmaps that already fit are returned unchanged; larger ones are scaled down.
    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        Paint paint = new Paint(TransformationUtils.PAINT_FLAGS);
        // Both dimensions must fit: a 200x100 bitmap with target 150x150 is too wide, so it goes
        // to fitCenter.
        if (!(bitmap.getWidth() <= i && bitmap.getHeight() <= i2)) {
            Log.isLoggable("TransformationUtils", 2);
            return TransformationUtils.fitCenter(bitmapPool, bitmap, i, i2);
        }
        Log.isLoggable("TransformationUtils", 2);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}

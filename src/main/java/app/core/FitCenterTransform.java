/*
 * Glide bitmap transformation that delegates to TransformationUtils.fitCenter, which scales an
 * image to fit the target size while keeping its aspect ratio.
 */
package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class FitCenterTransform extends BitmapTransformation {

    /**
     * Identifier bytes encoded with Key.CHARSET and fed into the disk cache key to tell results of
     * this transform apart.
     */
    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

    @Override
    public final boolean equals(Object obj) {
        // The transform holds no state, so any two instances are equal; the constant hashCode
        // keeps hashing consistent with that.
        return obj instanceof FitCenterTransform;
    }

    @Override
    public final int hashCode() {
        return 1572326941;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        // i and i2 are the target width and height that Glide passes in.
        return TransformationUtils.fitCenter(pool, bitmap, i, i2);
    }
}

package app.core;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class FitCenterTransform extends BitmapTransform {

    /**
     * These bytes feed the cache-key digest; changing them changes every key made with this
     * transform.
     */
    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Charsets.KEY_CHARSET);

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FitCenterTransform;
    }

    @Override
    public final int hashCode() {
        // All instances are equal, so a fixed hash keeps equals and hashCode consistent.
        return 1572326941;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        return BitmapTransforms.fitCenter(pool, bitmap, i, i2);
    }
}

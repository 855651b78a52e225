/*
 * Glide cache key that writes no bytes into the disk cache digest, so it leaves cache keys
 * unchanged; all callers share one INSTANCE.
 */
package app.core;

import java.security.MessageDigest;

public final class BlankSignature implements com.bumptech.glide.load.Key {
    public static final BlankSignature INSTANCE = new BlankSignature();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}

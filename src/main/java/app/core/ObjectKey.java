/*
 * Glide cache key that wraps one non-null object: equality and hash code come from that object,
 * and the disk cache digest comes from its toString bytes.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object key;

    public ObjectKey(Object object) {
        // Null is rejected at construction, so the later methods can dereference key without
        // checks.
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.key = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Objects that are unequal but have the same toString text produce the same disk cache
        // digest.
        messageDigest.update(this.key.toString().getBytes(CHARSET));
    }

    public boolean equals(Object object) {
        if (object instanceof ObjectKey) {
            return this.key.equals(((ObjectKey) object).key);
        }
        return false;
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public String toString() {
        return "ObjectKey{object=" + this.key + "}";
    }
}

/*
 * Holds option values keyed by Option objects and acts as a Glide cache key. Equality and hash
 * come from the map, and updateDiskCacheKey feeds every entry into a digest.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key
{
    public final CachedHashCodeArrayMap values;
    
    public Options() {
        this.values = new CachedHashCodeArrayMap();
    }
    
    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        // Entries are visited in the map's index order. For each one, the Option's codec receives
        // the key bytes, the value and the digest.
        for (int i = 0; i < this.values.size(); ++i) {
            final Option option = (Option)this.values.keyAt(i);
            final Object value = this.values.valueAt(i);
            final DigestUpdater updater = option.codec;
            // The key's bytes in Key.CHARSET are computed on first use and cached on the Option
            // itself, so later digests reuse them.
            if (option.cachedBytes == null) {
                option.cachedBytes = option.key.getBytes(Key.CHARSET);
            }
            updater.updateDigest(option.cachedBytes, value, messageDigest);
        }
    }
    
    public Object getValue(final Option option) {
        final CachedHashCodeArrayMap values = this.values;
        // containsKey is checked instead of testing get for null. A value explicitly stored as
        // null is therefore returned rather than replaced by the Option's default.
        if (values.containsKey(option)) {
            return values.get(option);
        }
        return option.value;
    }
    
    @Override
    public boolean equals(final Object o) {
        return o instanceof Options && this.values.equals(((Options)o).values);
    }
    
    @Override
    public int hashCode() {
        return this.values.hashCode();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Options{values=");
        sb.append(this.values);
        sb.append('}');
        return sb.toString();
    }
}

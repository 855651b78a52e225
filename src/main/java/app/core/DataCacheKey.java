/*
 * Names cached original data by combining two Glide keys, so the same source under another
 * signature is stored separately. equals, hashCode and the disk digest all use both keys, which
 * keeps in-memory lookups and disk cache names in agreement.
 */
package app.core;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Disk cache key of a source's original data: the source key together with the request
 * signature.
 */
public final class DataCacheKey implements Key {
    public final Key sourceKey;
    public final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // Both parts must match. Neither key may be null here, in hashCode or in the digest.
            return this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two keys as equals, so equal keys always give equal hashes.
        return 31 * this.sourceKey.hashCode() + this.signature.hashCode();
    }

    @Override
    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Order matters: the source goes in first, then the signature, so swapping the parts
        // changes the digest.
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }
}

/*
 * Mutable key of up to three classes for hash-based lookups. first and second must be non-null
 * before the key is compared or hashed, and third may be null. The no-argument constructor leaves
 * all three fields null, so they have to be assigned before use.
 */
package app.core;

public final class MultiClassKey {
    public Class first;
    public Class second;
    public Class third;

    public MultiClassKey(Class cls, Class cls2, Class cls3) {
        this.first = cls;
        this.second = cls2;
        this.third = cls3;
    }

    public MultiClassKey() {
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // The class is compared exactly, not with instanceof, so an instance of a subclass
            // never equals a MultiClassKey.
            if (obj != null && MultiClassKey.class == obj.getClass()) {
                MultiClassKey multiClassKey = (MultiClassKey) obj;
                // third is compared with a check that accepts both null, so two keys with no third
                // class can still be equal.
                if (this.first.equals(multiClassKey.first) && this.second.equals(multiClassKey.second) && com.bumptech.glide.util.Util.bothNullOrEqual(this.third, multiClassKey.third)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = ((this.first.hashCode() * 31) + this.second.hashCode()) * 31;
        Class cls = this.third;
        return hashCode + (cls != null ? cls.hashCode() : 0);
    }

    public String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }
}

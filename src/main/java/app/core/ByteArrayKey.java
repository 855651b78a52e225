/*
 * A pool-backed lookup key made of an array size and an array class. Equality and hashing use only
 * these two fields, and recycle hands the key back to its pool so it can be reused.
 */
package app.core;

public final class ByteArrayKey implements Key2 {
    public final SourceHolder2 pool;
    public int size;
    public Class arrayClass;

    public ByteArrayKey(SourceHolder2 pool) {
        this.pool = pool;
    }


    @Override
    public final void recycle() {
        this.pool.release(this);
    }


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteArrayKey)) {
            return false;
        }
        ByteArrayKey byteArrayKey = (ByteArrayKey) obj;
        return this.size == byteArrayKey.size && this.arrayClass == byteArrayKey.arrayClass;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the size plus the class hash, or plus 0 when the class is null; for
        // example, size 4 with a null class gives 124.
        int hash = this.size * 31;
        Class cls = this.arrayClass;
        return hash + (cls != null ? cls.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }
}

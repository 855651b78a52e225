/*
 * Result3 variant that records the CachePolicy source behind a success.
 */
package app.core;

public final class SuccessResult extends Result3 {
    public final CachePolicy source;

    public SuccessResult(CachePolicy cachePolicy) {
        this.source = cachePolicy;
    }

    @Override // java.lang.Object
    public boolean equals(Object object) {
        // Sources are compared with ==, so two results are equal only when they hold the same
        // CachePolicy instance.
        return this == object || ((object instanceof SuccessResult) && this.source == ((SuccessResult) object).source);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash comes from the source, so a null source makes this throw.
        return this.source.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "Success(source=" + this.source + ")";
    }
}

/*
 * Successful featured-page load result that pairs a page snapshot with its load source, with value
 * equality over both.
 */
package app.core;

public final class SuccessResult2 extends FeaturedLoadResult {
    public final FeaturedPageSnapshot snapshot;
    public final LoadSource2 source;

    public SuccessResult2(FeaturedPageSnapshot featuredPageSnapshot, LoadSource2 loadSource2) {
        super();
        // A null snapshot fails here with NullPointerException, so hashCode can call
        // snapshot.hashCode without a check.
        featuredPageSnapshot.getClass();
        this.snapshot = featuredPageSnapshot;
        this.source = loadSource2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SuccessResult2) {
                SuccessResult2 successResult2 = (SuccessResult2) obj;
                // The snapshot is compared by ObjectUtils.equal, but the source is compared by
                // reference.
                if (!ObjectUtils.equal(this.snapshot, successResult2.snapshot) || this.source != successResult2.source) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Standard 31-multiplier combination: snapshot hash times 31 plus the source hash.
        return (this.snapshot.hashCode() * 31) + this.source.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Success(snapshot=" + this.snapshot + ", source=" + this.source + ")";
    }
}

/*
 * The failure branch of the featured load result; the error is kept as given and printed by
 * toString as Failure(error=...).
 */
package app.core;

/** Outcome of a featured page load that failed: holds what went wrong. */
public final class FeaturedLoadFailure extends FeaturedLoadResult {
    public final Throwable error;

    public FeaturedLoadFailure(Throwable error) {
        super();
        this.error = error;
    }

    @Override
    public final String toString() {
        return "Failure(error=" + error + ')';
    }
}

/*
 * Immutable pair of non-negative seek tolerances, before and after a target position. EXACT has
 * both at zero. Equality compares both tolerances, and the hash mixes their int-truncated values.
 */
package app.core;

public final class SeekParameters {

    public static final SeekParameters EXACT;
    public final long toleranceBefore;
    public final long toleranceAfter;

    static {
        SeekParameters exact = new SeekParameters( 0L, 0L );
        new SeekParameters( Long.MAX_VALUE, Long.MAX_VALUE );
        new SeekParameters( Long.MAX_VALUE, 0L );
        new SeekParameters( 0L, Long.MAX_VALUE );
        EXACT = exact;
    }

    public SeekParameters(long toleranceBefore, long toleranceAfter) {
        // A negative tolerance is rejected through Assertions2.checkArgument.
        Assertions2.checkArgument( toleranceBefore >= 0 );
        Assertions2.checkArgument( toleranceAfter >= 0 );
        this.toleranceBefore = toleranceBefore;
        this.toleranceAfter = toleranceAfter;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means only another SeekParameters with both tolerances equal can
        // match.
        if (obj == null || SeekParameters.class != obj.getClass()) {
            return false;
        }
        SeekParameters seekParameters = (SeekParameters) obj;
        if (this.toleranceBefore == seekParameters.toleranceBefore && this.toleranceAfter == seekParameters.toleranceAfter) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Each long is cast to int first. Tolerances 1 and 2 hash to 1*31+2 = 33, and (int)
        // Long.MAX_VALUE is -1, so (Long.MAX_VALUE, 0) hashes to -31.
        return (((int) this.toleranceBefore) * 31) + ((int) this.toleranceAfter);
    }
}

/*
 * Immutable outcome of one tick, compared by value. It holds the seconds remaining, the seconds
 * left to display, and four flags: terminalRequested, shouldRequestTerminal, hideByDisplayExpiry
 * and reschedule.
 */
package app.core;

public final class TickResult {
    public final int remainingSec;
    public final int displayLeftSec;
    public final boolean terminalRequested;
    public final boolean shouldRequestTerminal;
    public final boolean hideByDisplayExpiry;
    public final boolean reschedule;

    /**
     * The four booleans are positional and adjacent, so passing them in the wrong order still
     * compiles; keep the order terminalRequested, shouldRequestTerminal, hideByDisplayExpiry,
     * reschedule.
     */
    public TickResult(
            final int remainingSec,
            final int displayLeftSec,
            final boolean terminalRequested,
            final boolean shouldRequestTerminal,
            final boolean hideByDisplayExpiry,
            final boolean reschedule
    ) {
        this.remainingSec = remainingSec;
        this.displayLeftSec = displayLeftSec;
        this.terminalRequested = terminalRequested;
        this.shouldRequestTerminal = shouldRequestTerminal;
        this.hideByDisplayExpiry = hideByDisplayExpiry;
        this.reschedule = reschedule;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof TickResult)) return false;
        TickResult that = (TickResult) o;
        // Equality needs all six fields to match, so two results differing only in reschedule are
        // unequal.
        if (this.remainingSec != that.remainingSec) return false;
        if (this.displayLeftSec != that.displayLeftSec) return false;
        if (this.terminalRequested != that.terminalRequested) return false;
        if (this.shouldRequestTerminal != that.shouldRequestTerminal) return false;
        if (this.hideByDisplayExpiry != that.hideByDisplayExpiry) return false;
        if (this.reschedule != that.reschedule) return false;

        return true;
    }

    @Override public int hashCode() {
        // Starts from remainingSec and folds in each later field with multiplier 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, remainingSec 10
        // and displayLeftSec 3 give 10 * 31 + 3 = 313 before the flags are added, and the sum
        // wraps on int overflow.
        int result = this.remainingSec;
        result = 31 * result + this.displayLeftSec;
        result = 31 * result + Boolean.hashCode(this.terminalRequested);
        result = 31 * result + Boolean.hashCode(this.shouldRequestTerminal);
        result = 31 * result + Boolean.hashCode(this.hideByDisplayExpiry);
        result = 31 * result + Boolean.hashCode(this.reschedule);
        return result;
    }

    @Override public String toString() {
        return "TickResult("
                + "remainingSec=" + this.remainingSec
                + ", displayLeftSec=" + this.displayLeftSec
                + ", terminalRequested=" + this.terminalRequested
                + ", shouldRequestTerminal=" + this.shouldRequestTerminal
                + ", hideByDisplayExpiry=" + this.hideByDisplayExpiry
                + ", reschedule=" + this.reschedule
                + ')';
    }
}

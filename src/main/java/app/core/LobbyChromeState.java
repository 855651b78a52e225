/*
 * Immutable snapshot of six lobby display flags and a fade progress value, with equality, hashing
 * and toString by value. The static copy builds a changed snapshot and uses a bit mask to choose
 * which fields keep their current values.
 */
package app.core;

public final class LobbyChromeState {

    public final boolean tabIsFeatured;
    public final boolean inflateAllowed;
    public final boolean heroImageReady;
    public final float fadeProgress;
    public final boolean heavyOverlayActive;
    public final boolean awaitingColdReveal;

    public LobbyChromeState(boolean tabIsFeatured, boolean inflateAllowed, boolean heroImageReady, float fadeProgress, boolean heavyOverlayActive, boolean awaitingColdReveal) {
        this.tabIsFeatured = tabIsFeatured;
        this.inflateAllowed = inflateAllowed;
        this.heroImageReady = heroImageReady;
        this.fadeProgress = fadeProgress;
        this.heavyOverlayActive = heavyOverlayActive;
        this.awaitingColdReveal = awaitingColdReveal;
    }

    /**
     * Bit 1 keeps tabIsFeatured, bit 4 heroImageReady, bit 8 fadeProgress, bit 16
     * heavyOverlayActive and bit 32 awaitingColdReveal; a clear bit takes the matching argument
     * instead. For example, i = 63 returns a state equal to the original.
     */
    public static LobbyChromeState copy(LobbyChromeState lobbyChromeState, boolean z, boolean z2, float f, boolean z3, boolean z4, int i) {
        boolean tabIsFeatured = lobbyChromeState.tabIsFeatured;
        if ((i & 1) != 0) {
            z = tabIsFeatured;
        }
        // inflateAllowed has no argument: bit 2 keeps the current value, and a clear bit 2 forces
        // true, so i = 61 gives the original state except that inflateAllowed is true.
        boolean inflateAllowed = lobbyChromeState.inflateAllowed;
        if (((i & 2) == 0)) {
            inflateAllowed = true;
        }
        boolean heroImageReady = lobbyChromeState.heroImageReady;
        if ((i & 4) != 0) {
            z2 = heroImageReady;
        }
        float fadeProgress = lobbyChromeState.fadeProgress;
        if ((i & 8) != 0) {
            f = fadeProgress;
        }
        boolean heavyOverlayActive = lobbyChromeState.heavyOverlayActive;
        if ((i & 16) != 0) {
            z3 = heavyOverlayActive;
        }
        boolean awaitingColdReveal = lobbyChromeState.awaitingColdReveal;
        if ((i & 32) != 0) {
            z4 = awaitingColdReveal;
        }
        return new LobbyChromeState(z, inflateAllowed, z2, f, z3, z4);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LobbyChromeState)) {
            return false;
        }

        LobbyChromeState state = (LobbyChromeState) obj;

        if ((this.tabIsFeatured != state.tabIsFeatured)) {
            return false;
        }
        if (this.inflateAllowed != state.inflateAllowed) {
            return false;
        }
        if (this.heroImageReady != state.heroImageReady) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the floatToIntBits used in hashCode.
        if (Float.compare(this.fadeProgress, state.fadeProgress) != 0) {
            return false;
        } else {

            if (this.heavyOverlayActive != state.heavyOverlayActive) {
                return false;
            }
            if (this.awaitingColdReveal != state.awaitingColdReveal) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash over the fields in declaration order; 1231 and 1237 are the
        // values Boolean.hashCode gives for true and false.
        return ((((
                (this.tabIsFeatured ?
                        1231 :
                        1237
                ) * 31
                + (this.inflateAllowed ? 1231 :
                1237))
                * 31 + (this.heroImageReady ?
                1231 :
                1237))
                * 31 + Float.floatToIntBits(this.fadeProgress))
                * 31 + (this.heavyOverlayActive ?
                1231 :
                1237)
        ) * 31
        + (this.awaitingColdReveal ?
                1231 :
                1237);
    }

    @Override
    public final String toString() {
        // Lists all six fields in declaration order, in the form LobbyChromeState(name=value,
        // ...).
        StringBuilder sb = new StringBuilder("LobbyChromeState(tabIsFeatured=");
        sb.append(this.tabIsFeatured);
        sb.append(", inflateAllowed=");
        sb.append(this.inflateAllowed);
        sb.append(", heroImageReady=");
        sb.append(this.heroImageReady);
        sb.append(", fadeProgress=");
        sb.append(this.fadeProgress);
        sb.append(", heavyOverlayActive=");
        sb.append(this.heavyOverlayActive);
        sb.append(", awaitingColdReveal=");
        sb.append(this.awaitingColdReveal);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Immutable value holding six outputs for the lobby chrome: background visibility and alpha,
 * overlay visibility, scrim alpha, and flags to clear or reload images. equals, hashCode and
 * toString each cover all six fields.
 */
package app.core;

public final class LobbyChromeOutput
{
    public final boolean bgVisible;
    public final float bgAlpha;
    public final boolean overlaysVisible;
    public final float scrimAlpha;
    public final boolean shouldClearImages;
    public final boolean shouldReloadImages;
    
    public LobbyChromeOutput(final boolean bgVisible, final float bgAlpha, final boolean overlaysVisible, final float scrimAlpha, final boolean shouldClearImages, final boolean shouldReloadImages) {
        this.bgVisible = bgVisible;
        this.bgAlpha = bgAlpha;
        this.overlaysVisible = overlaysVisible;
        this.scrimAlpha = scrimAlpha;
        this.shouldClearImages = shouldClearImages;
        this.shouldReloadImages = shouldReloadImages;
    }
    
    /**
     * Returns true for the same instance or when all six fields match; null or any other type
     * gives false.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof LobbyChromeOutput) {
                final LobbyChromeOutput lobbyChromeOutput = (LobbyChromeOutput)o;
                // Float.compare is used instead of ==, so NaN equals NaN while 0.0f and -0.0f
                // differ. hashCode uses floatToIntBits to match that equality.
                if (this.bgVisible != lobbyChromeOutput.bgVisible || Float.compare(this.bgAlpha, lobbyChromeOutput.bgAlpha) != 0 || this.overlaysVisible != lobbyChromeOutput.overlaysVisible || Float.compare(this.scrimAlpha, lobbyChromeOutput.scrimAlpha) != 0 || this.shouldClearImages != lobbyChromeOutput.shouldClearImages || this.shouldReloadImages != lobbyChromeOutput.shouldReloadImages) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Booleans map to 1231 for true and 1237 for false, and floats to their raw bits, such as 1.0f
     * to 1065353216. Each field is folded into the running value as accumulator * 31 + next, in
     * declaration order.
     */
    @Override
    public final int hashCode() {
        final int bgVisible = this.bgVisible ? 1231 : 1237;
        final int floatToIntBits = Float.floatToIntBits(this.bgAlpha);
        final int overlaysVisible = this.overlaysVisible ? 1231 : 1237;
        final int floatToIntBits2 = Float.floatToIntBits(this.scrimAlpha);
        final int shouldClearImages = this.shouldClearImages ? 1231 : 1237;
        final int n2 = this.shouldReloadImages ? 1231 : 1237;
        // Intermediate products may overflow int; the wrap-around is part of the hash.
        return ((((bgVisible * 31 + floatToIntBits) * 31 + overlaysVisible) * 31 + floatToIntBits2) * 31 + shouldClearImages) * 31 + n2;
    }
    
    /**
     * Prints the fields in declaration order inside "LobbyChromeOutput(…)".
     */
    @Override
    public final String toString() {
        final boolean b = this.bgVisible;
        final float bgAlpha = this.bgAlpha;
        final boolean overlaysVisible = this.overlaysVisible;
        final float scrimAlpha = this.scrimAlpha;
        final boolean shouldClearImages = this.shouldClearImages;
        final boolean shouldReloadImages = this.shouldReloadImages;
        final StringBuilder sb = new StringBuilder();
        sb.append("LobbyChromeOutput(bgVisible=");
        sb.append(b);
        sb.append(", bgAlpha=");
        sb.append(bgAlpha);
        sb.append(", overlaysVisible=");
        sb.append(overlaysVisible);
        sb.append(", scrimAlpha=");
        sb.append(scrimAlpha);
        sb.append(", shouldClearImages=");
        sb.append(shouldClearImages);
        sb.append(", shouldReloadImages=");
        sb.append(shouldReloadImages);
        sb.append(")");
        return sb.toString();
    }
}

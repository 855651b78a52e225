/*
 * colors[i] is the colour at offsets[i]; both arrays are stored as given, without checking or
 * copying.
 */
package app.core;

/** The stops of a gradient: offsets from 0 to 1, strictly increasing, and the colour at each. */
public final class GradientStops {
    public final float[] offsets;
    public final int[] colors;

    public GradientStops(float[] offsets, int[] colors) {
        this.offsets = offsets;
        this.colors = colors;
    }
}

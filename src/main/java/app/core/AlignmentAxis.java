/*
 * Mutable per-axis numbers for window alignment; setSize refreshes size and both paddings
 * together, while the edge fields are public and set directly.
 */
package app.core;

/**
 * One axis of a grid's window alignment: the window size along the axis, the padding at its low
 * and high ends, and the scroll limits (the first and last child edges) seen so far.
 */
public final class AlignmentAxis {
    public int size;
    public int paddingMin;
    public int paddingMax;
    /** Start edge of the first child, Integer.MIN_VALUE while unknown. */
    public int minEdge = Integer.MIN_VALUE;
    /** End edge of the last child, Integer.MAX_VALUE while unknown. */
    public int maxEdge = Integer.MAX_VALUE;

    public void setSize(int size, int paddingMin, int paddingMax) {
        this.size = size;
        this.paddingMin = paddingMin;
        this.paddingMax = paddingMax;
    }

    /** The space between the two paddings. */
    public int clientSize() {
        // Example: size 1920 with paddings 48 and 48 gives 1824; paddings larger than size give a
        // negative result, which is not clamped.
        return size - paddingMin - paddingMax;
    }
}

/*
 * Pairs one change of a grid's item transforms with the options object that the code applying it
 * reads.
 */
package app.core;

/** A change to a grid's item transforms, with the options it is applied with. */
public final class TransformingTask {
    /** layoutOnChange: the grid is laid out again, not only redrawn. */
    public static final class Options {
        public boolean layoutOnChange;
    }

    public final Options options;

    public TransformingTask(Options options) {
        this.options = options;
    }
}

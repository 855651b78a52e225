/*
 * A mutable single-field holder; initialPosition can be changed after construction.
 */
package app.core;

/** Scroll settings of a dpad grid: the position it scrolls to when first shown. */
public final class ScrollConfig {
    public int initialPosition;

    public ScrollConfig(int initialPosition) {
        this.initialPosition = initialPosition;
    }
}

/*
 * Holds a single int index fixed at construction, with no behaviour of its own.
 */
package app.core;

/**
 * A shared handler constant known by its index (LayoutSpec keeps one per size: 12 small, 13
 * large).
 */
public final class IndexedHandler {
    public final int index;

    public IndexedHandler(int index) {
        this.index = index;
    }
}

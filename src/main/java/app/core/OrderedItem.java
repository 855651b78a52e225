/*
 * Only holds the order; the comparison itself is left to whatever sorts these items.
 */
package app.core;

/**
 * An item that sorts by its order, smallest first.
 */
public class OrderedItem {
    public final int order;

    public OrderedItem(int order) {
        this.order = order;
    }
}

/*
 * Defines the callbacks a RowGrid calls to create, place and measure its items, and keeps the
 * owning layout in target. fillChildView hands back the view through a one-slot array and returns
 * the view's size. The grid passes that size to layoutChild together with a row and a start edge.
 * getChildEnd and getChildSize then answer for items already placed.
 */
package app.core;

/**
 * Supplies a RowGrid with its items: how many there are, creating and placing the view of an
 * index, and the edge and size along the main axis of an index already placed. target is the
 * owning layout (a GridOwner).
 */
public abstract class GridProvider {
    public final Object target;

    protected GridProvider(Object target) {
        this.target = target;
    }

    /** Number of items. */
    public abstract int getEndOffset();

    /**
     * Creates the item at index (appended after, or prepended before, the placed items) into
     * item[0] and returns its size along the main axis.
     */
    public abstract int fillChildView(int index, boolean append, Object[] item, boolean disappearing);

    /** Places item (index, size) in row with its start edge at edge. */
    public abstract void layoutChild(Object item, int index, int size, int row, int edge);

    /** The start edge of the placed item at index. */
    public abstract int getChildEnd(int index);

    /** The size along the main axis of the placed item at index. */
    public abstract int getChildSize(int index);
}

/*
 * An immutable pair that getRangeHelper returns: the item covers rows row through row + rowSpan -
 * 1.
 */
package app.core;

/**
 * Where an item of a RowGrid lies across the rows: its first row and how many rows it spans.
 */
public final class RowLocation {
    public final int row;
    public final int rowSpan;

    public RowLocation(int row, int rowSpan) {
        this.row = row;
        this.rowSpan = rowSpan;
    }
}

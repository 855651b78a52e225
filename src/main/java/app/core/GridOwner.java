/*
 * Holds the lower position bound that the owning layout exposes to its RowGrid.
 */
package app.core;

/**
 * The layout that owns a RowGrid (its provider's target): minPosition is the lowest adapter
 * position the grid may lay out, 0 unless items before the first one are being laid out again.
 */
public abstract class GridOwner {
    public int minPosition;
}

/*
 * Computes per-item offsets for a grid laid out by GridLayoutManager2. Along the span axis,
 * itemSpacing is shared out over each item's two sides in proportion to its span position. Along
 * the row axis, the first row gets minEdgeSpacing outside, the last row gets maxEdgeSpacing
 * outside, and rows are separated by perpendicularItemSpacing. Reverse layout mirrors the span
 * index and flips which side counts as the edge. The four immutable spacing values are all that
 * equals, hashCode and toString look at, so two decorations with the same spacings are
 * interchangeable.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class DpadGridSpacingDecoration extends SpacingItemDecoration {

    public final int itemSpacing;
    public final int minEdgeSpacing;
    public final int maxEdgeSpacing;
    public final int perpendicularItemSpacing;

    public DpadGridSpacingDecoration(int itemSpacing, int minEdgeSpacing, int maxEdgeSpacing, int perpendicularItemSpacing) {
        super();
        this.itemSpacing = itemSpacing;
        this.minEdgeSpacing = minEdgeSpacing;
        this.maxEdgeSpacing = maxEdgeSpacing;
        this.perpendicularItemSpacing = perpendicularItemSpacing;
    }

    // Each bit set in mask keeps the matching value of the given decoration
    public static DpadGridSpacingDecoration copy(DpadGridSpacingDecoration decoration, int itemSpacing, int minEdgeSpacing, int maxEdgeSpacing, int perpendicularItemSpacing, int mask) {
        // Bits 1, 2, 4 and 8 of mask select itemSpacing, minEdgeSpacing, maxEdgeSpacing and
        // perpendicularItemSpacing in that order; e.g. mask 5 keeps the old item and max edge
        // spacings and takes the other two from the arguments.
        int newItemSpacing = (mask & 1) != 0 ? decoration.itemSpacing : itemSpacing;
        int newMinEdgeSpacing = (mask & 2) != 0 ? decoration.minEdgeSpacing : minEdgeSpacing;
        int newMaxEdgeSpacing = (mask & 4) != 0 ? decoration.maxEdgeSpacing : maxEdgeSpacing;
        int newPerpendicularItemSpacing = (mask & 8) != 0 ? decoration.perpendicularItemSpacing : perpendicularItemSpacing;
        return new DpadGridSpacingDecoration(newItemSpacing, newMinEdgeSpacing, newMaxEdgeSpacing, newPerpendicularItemSpacing);
    }

    /**
     * Fills outRect for one child, using offsetIndex together with the span position to tell
     * whether the item sits in the last row.
     */
    @Override
    public void computeOffsets(@NonNull Rect outRect, @NonNull View view, int offsetIndex, GridLayoutManager2 l, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams params1 = view.getLayoutParams();
        GridLayoutParams lp = (GridLayoutParams) params1;
        int spanIndex = lp.spanIndex;
        // A child with span index -1 gets no offsets, and outRect is left as it was passed in.
        if (spanIndex == -1) {
            return;
        }
        int spanCount = l.getSpanCount();
        boolean reversed = l.getLayoutInfo().config.reverseLayout;
        int idx;
        // Reverse layout mirrors the span position; e.g. spanCount 3 and spanIndex 0 give idx 2.
        if (reversed) {
            idx = spanCount - 1 - spanIndex;
        } else {
            idx = spanIndex;
        }
        int spanSize = lp.spanSize;
        boolean firstRow = lp.rowIndex == 0;
        int totalItemCount = state.getItemCount();
        // True when the spans to the right of this item plus offsetIndex reach the last adapter
        // position; e.g. spanCount 3, spanIndex 1, spanSize 1, offsetIndex 8 and 10 items give 9
        // >= 9, so it is the last row.
        boolean lastRow = spanCount - spanIndex - spanSize + offsetIndex >= totalItemCount - 1;
        final float f = itemSpacing;
        // 1 is the vertical orientation
        if (l.getOrientation() == 1) {
            // Sides get (spanCount - idx)/spanCount and (idx + spanSize)/spanCount of itemSpacing,
            // truncated to int; e.g. itemSpacing 30, spanCount 3, idx 0, spanSize 1 give left 30
            // and right 10.
            outRect.left = (int) ((spanCount - idx) / (float) spanCount * f);
            outRect.right = (int) ((idx + spanSize) / (float) spanCount * f);
            // First row is tested before last row, so a grid with a single row gets minEdgeSpacing
            // outside and never maxEdgeSpacing.
            if (firstRow) {
                if (reversed) {
                    outRect.bottom = minEdgeSpacing;
                    outRect.top = perpendicularItemSpacing;
                } else {
                    outRect.top = minEdgeSpacing;
                    outRect.bottom = perpendicularItemSpacing;
                }
            } else if (lastRow) {
                if (reversed) {
                    outRect.top = maxEdgeSpacing;
                } else {
                    outRect.bottom = maxEdgeSpacing;
                }
            } else {
                if (reversed) {
                    outRect.top = perpendicularItemSpacing;
                } else {
                    outRect.bottom = perpendicularItemSpacing;
                }
            }
        } else {
            // Horizontal orientation applies the same rules with the axes swapped: spans split top
            // and bottom, and rows use left and right.
            outRect.top = (int) ((spanCount - idx) / (float) spanCount * f);
            outRect.bottom = (int) ((idx + spanSize) / (float) spanCount * f);
            if (firstRow) {
                if (reversed) {
                    outRect.right = minEdgeSpacing;
                    outRect.left = perpendicularItemSpacing;
                } else {
                    outRect.left = minEdgeSpacing;
                    outRect.right = perpendicularItemSpacing;
                }
            } else if (lastRow) {
                if (reversed) {
                    outRect.left = maxEdgeSpacing;
                } else {
                    outRect.right = maxEdgeSpacing;
                }
            } else {
                if (reversed) {
                    outRect.left = perpendicularItemSpacing;
                } else {
                    outRect.right = perpendicularItemSpacing;
                }
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DpadGridSpacingDecoration)) {
            return false;
        }
        DpadGridSpacingDecoration that = (DpadGridSpacingDecoration) other;
        if (this.itemSpacing != that.itemSpacing) return false;
        if (this.minEdgeSpacing != that.minEdgeSpacing) return false;
        if (this.maxEdgeSpacing != that.maxEdgeSpacing) return false;
        if (this.perpendicularItemSpacing != that.perpendicularItemSpacing) return false;
        return true;
    }

    /**
     * Combines the four spacings in declaration order with multiplier 31, in step with equals.
     */
    @Override
    public int hashCode() {
        int result = itemSpacing;
        result = result * 31 + minEdgeSpacing;
        result = result * 31 + maxEdgeSpacing;
        result = result * 31 + perpendicularItemSpacing;
        return result;
    }

    @Override
    public String toString() {
        return "DpadGridSpacingDecoration(itemSpacing=" + itemSpacing
                + ", minEdgeSpacing=" + minEdgeSpacing
                + ", maxEdgeSpacing=" + maxEdgeSpacing
                + ", perpendicularItemSpacing=" + perpendicularItemSpacing + ")";
    }
}

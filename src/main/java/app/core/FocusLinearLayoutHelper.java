/*
 * Lays out a single row of children for a grid-style layout, placing each child next to its
 * neighbour with spacing between, in normal or reversed direction. fillForward appends items after
 * lastIndex and fillBackward prepends them before firstIndex, and both update firstIndex and
 * lastIndex as they go. When nothing is attached, the first item placed is startIndex clamped to
 * the item count, or else the first or last item. The edge helpers and the prefetch work out
 * positions from each child's getChildEnd and getChildSize values.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusLinearLayoutHelper extends RowGrid {

    /**
     * Shared by every index, since there is only one row.
     */
    public final RowLocation rangeHelper = new RowLocation(0, 1);

    public FocusLinearLayoutHelper() {
        setRowCount(1);
    }

    @Override
    public final void collectAdjacentPrefetch(int fromLimit, int delta, RecyclerView.LayoutManager.LayoutPrefetchRegistry prefetch) {
        int position;
        int size;
        // Moving toward lower positions: delta < 0 normally, delta > 0 when reversed.
        if (this.reversed ? delta > 0 : delta < 0) {
            if (this.firstIndex == 0) {
                return;
            }
            position = findLastAttachedIndex();
            size = this.provider.getChildEnd(this.firstIndex) + (this.reversed ? this.spacing : -this.spacing);
        } else {
            if (this.lastIndex == this.provider.getEndOffset() - 1) {
                return;
            }
            int index = this.lastIndex;
            position = index >= 0 ? index + 1 : this.startIndex != -1
                    ? Math.min(this.startIndex, this.provider.getEndOffset() - 1)
                    : 0;
            // Coordinate of the next child: e.g. not reversed, with getChildEnd 500, size 100 and
            // spacing 10, this gives 610; with fromLimit 400 the prefetch distance is 210.
            size = this.provider.getChildEnd(this.lastIndex) + (this.reversed
                    ? -(this.provider.getChildSize(this.lastIndex) + this.spacing)
                    : this.provider.getChildSize(this.lastIndex) + this.spacing);
        }
        prefetch.addPosition(position, Math.abs(size - fromLimit));
    }

    @Override
    public final int getEndAfterPadding(boolean preferLarge, int index, int[] indices) {
        if (indices != null) {
            indices[0] = 0;
            indices[1] = index;
        }
        return this.reversed
                ? this.provider.getChildEnd(index) - this.provider.getChildSize(index)
                : this.provider.getChildEnd(index);
    }

    @Override
    public final int getStartAfterPadding(boolean preferLarge, int index, int[] indices) {
        if (indices != null) {
            indices[0] = 0;
            indices[1] = index;
        }
        return this.reversed
                ? this.provider.getChildEnd(index)
                : this.provider.getChildEnd(index) + this.provider.getChildSize(index);
    }

    @Override
    public final IntRingBuffer[] getLayoutInfos(int startPosition, int endPosition) {
        IntRingBuffer[] ranges = this.locations;
        // Setting tail to head empties buffer 0 before the new pair is stored; the same array is
        // reused on every call.
        ranges[0].tail = ranges[0].head;
        ranges[0].addLast(startPosition);
        ranges[0].addLast(endPosition);
        return ranges;
    }

    @Override
    public final boolean fillBackward(int targetEnd, boolean immediate) {
        if (this.provider.getEndOffset() == 0) {
            return false;
        }
        if (!immediate && isPrependOverLimit(targetEnd)) {
            return false;
        }
        // Assumes the provider's target is a GridOwner; positions below its minPosition are never
        // filled.
        int firstPosition = ((GridOwner) this.provider.target).minPosition;
        boolean filled = false;
        for (int i = findLastAttachedIndex(); i >= firstPosition; i--) {
            int index = this.provider.fillChildView(i, false, this.itemHolder, false);
            int end;
            if (this.firstIndex < 0 || this.lastIndex < 0) {
                // When nothing is attached, the first child gets an extreme sentinel coordinate
                // and becomes both firstIndex and lastIndex.
                end = this.reversed ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                this.lastIndex = i;
                this.firstIndex = i;
            } else {
                // Placed before neighbour i + 1, offset by the spacing plus the value
                // fillChildView returned for the new child.
                end = this.reversed
                        ? this.provider.getChildEnd(i + 1) + this.spacing + index
                        : this.provider.getChildEnd(i + 1) - this.spacing - index;
                this.firstIndex = i;
            }
            this.provider.layoutChild(this.itemHolder[0], i, index, 0, end);
            filled = true;
            // immediate places exactly one child; otherwise filling stops as soon as the limit is
            // passed.
            if (immediate || isPrependOverLimit(targetEnd)) {
                break;
            }
        }
        return filled;
    }

    @Override
    public final boolean fillForward(int targetEnd, boolean immediate) {
        if (this.provider.getEndOffset() == 0) {
            return false;
        }
        if (!immediate && isAppendOverLimit(targetEnd)) {
            return false;
        }
        boolean filled = false;
        int position = this.lastIndex >= 0
                ? this.lastIndex + 1
                : this.startIndex != -1
                        ? Math.min(this.startIndex, this.provider.getEndOffset() - 1)
                        : 0;
        while (position < this.provider.getEndOffset()) {
            int index = this.provider.fillChildView(position, true, this.itemHolder, false);
            int end;
            if (this.firstIndex < 0 || this.lastIndex < 0) {
                end = this.reversed ? Integer.MAX_VALUE : Integer.MIN_VALUE;
                this.firstIndex = position;
                this.lastIndex = position;
            } else {
                // E.g. a previous child at 300 with size 100 and spacing 20 gives 420, or 180 when
                // reversed.
                end = this.reversed
                        ? this.provider.getChildEnd(position - 1) - this.provider.getChildSize(position - 1) - this.spacing
                        : this.provider.getChildEnd(position - 1) + this.provider.getChildSize(position - 1) + this.spacing;
                this.lastIndex = position;
            }
            this.provider.layoutChild(this.itemHolder[0], position, index, 0, end);
            filled = true;
            if (immediate || isAppendOverLimit(targetEnd)) {
                break;
            }
            position++;
        }
        return filled;
    }

    @Override
    public final RowLocation getRangeHelper(int index) {
        return this.rangeHelper;
    }

    /**
     * Returns the position just before the first attached child (-1 when that child is position
     * 0), or the anchor used before anything is attached.
     */
    public final int findLastAttachedIndex() {
        if (this.firstIndex >= 0) {
            return this.firstIndex - 1;
        } else if (this.startIndex != -1) {
            return Math.min(this.startIndex, this.provider.getEndOffset() - 1);
        } else {
            return this.provider.getEndOffset() - 1;
        }
    }
}

/*
 * Picks the next view to focus in a grid RecyclerView driven by PivotLayoutManager, or null.
 * findNextFocus first maps the raw focus direction to a GridDirection using the config's
 * orientation and the reverse layout. Mode 0 wraps around a single-span list when the helper is at
 * both start and end. In multi-span grids, mode 0 moves sideways out of a partial-width item to an
 * item in the same cached span index group. Any other mode steps sideways past unfocusable views.
 * Both modes read span data and views through the shared PivotSearcher, and computeScrollOffsets
 * writes its pending pivot extent into a LayoutRequest.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

public final class SpanFocusFinder implements FocusSearchCallback {
    /**
     * 0 selects the wrapping and span-group search in findNextFocus; any other value selects the
     * stepping search.
     */
    public final int mode;
    public final PivotSearcher helper;

    public SpanFocusFinder(int mode, PivotSearcher pivotSearcher) {
        this.mode = mode;
        this.helper = pivotSearcher;
    }

    /**
     * At most one offset is non-zero and the other is always reset to 0; with no pending scroll,
     * both are 0.
     */
    public void computeScrollOffsets(LayoutRequest request, RecyclerView.State state) {
        // The pivot extent goes to the scroll offset or the anchor offset, depending on the request.
        int scrollOffset;
        int anchorOffset;
        if (request.isVertical()) {
            if (this.helper.hasPendingScroll) {
                scrollOffset = this.helper.startPivot.getTotalSpace();
            } else {
                scrollOffset = 0;
            }
            anchorOffset = 0;
            request.anchorOffset = anchorOffset;
            request.scrollOffset = scrollOffset;
        } else {
            if (this.helper.hasPendingScroll) {
                anchorOffset = this.helper.startPivot.getTotalSpace();
            } else {
                anchorOffset = 0;
            }
            scrollOffset = 0;
            request.anchorOffset = anchorOffset;
            request.scrollOffset = scrollOffset;
        }
    }

    @Override
    public View findNextFocus(GridLayoutManager2 recycler, View focused, int position, int direction) {
        View view = null;
        PivotLayoutManager layoutManager;
        PivotConfig layoutState;
        PivotSearcher rm;
        switch (this.mode) {
            case 0:
                rm = this.helper;
                layoutState = rm.config;
                layoutManager = rm.layoutManager;
                boolean fourthFlag = layoutState.isVertical();
                boolean thirdFlag = rm.isReverseLayout();
                // A null GridDirection means the direction does not apply, and null is returned.
                GridDirection direction2 = FileDescriptorLoader.focusDirectionFor(direction, fourthFlag, thirdFlag);
                if (direction2 != null) {
                    if (recycler.getSpanCount() == 1) {
                        // A single-span grid wraps around the list in the search direction.
                        if (direction2 != GridDirection.PREVIOUS_COLUMN && direction2 != GridDirection.NEXT_COLUMN && !rm.isInitialized && rm.isAtStart() && rm.isAtEnd()
                                && position >= 0 && position < layoutManager.getItemCount()) {
                            boolean x;
                            // Column directions were excluded above, so x is true only for
                            // NEXT_ROW; XOR with reverse layout gives the sign of each step.
                            if (direction2 != GridDirection.NEXT_ROW) {
                                if (direction2 == GridDirection.NEXT_COLUMN) {
                                    x = true;
                                } else {
                                    x = false;
                                }
                            } else {
                                x = true;
                            }
                            boolean forward = x ^ rm.isReverseLayout();
                            int i3 = forward ? 1 : -1;
                            int nextPosition = position + i3;
                            // Example: with 5 items at position 4 stepping forward, 5 becomes 0,
                            // then 1, 2 and 3 are tried and the loop stops back at 4; if none is
                            // focusable, null is returned.
                            int nextPosition2 = nextPosition == layoutManager.getItemCount() ? 0 : nextPosition == -1 ? layoutManager.getItemCount() - 1 : nextPosition;
                            while (nextPosition2 != position) {
                                View t = layoutManager.findViewByPosition(nextPosition2);
                                if (t != null && PivotSearcher.isFocusableVisible(t)) {
                                    return t;
                                }
                                nextPosition2 = (nextPosition2 + i3 + layoutManager.getItemCount()) % layoutManager.getItemCount();
                            }
                        }
                    } else if (direction2 == GridDirection.PREVIOUS_COLUMN || direction2 == GridDirection.NEXT_COLUMN) {
                        // cachedSpanIndex holds the focused item's edge span index, and
                        // cachedSpanIndex4 holds that value plus its span size minus 1; for
                        // example, edge 1 with size 2 gives 2.
                        int cachedSpanIndex = rm.getEdgeSpanIndex(position, true);
                        int b2 = layoutState.spanCount;
                        int b3 = layoutState.spanSizeLookup.getSpanSize(position);
                        // Only items narrower than the full span count are handled; a full-width
                        // item gives null.
                        if (b3 != b2) {
                            int cachedSpanIndex2 = rm.getCachedSpanIndex(position);
                            int i5 = direction2 == GridDirection.NEXT_COLUMN ? position + 1 : position - 1;
                            int cachedSpanIndex3 = rm.getCachedSpanIndex(i5);
                            int cachedSpanIndex4 = rm.getEdgeSpanIndex(position, true) + layoutState.spanSizeLookup.getSpanSize(position) + (-1);
                            // A focusable neighbour in the same span group ends the search.
                            while (cachedSpanIndex3 == cachedSpanIndex2 && i5 >= 0) {
                                View t2 = layoutManager.findViewByPosition(i5);
                                if (t2 != null && PivotSearcher.isFocusableVisible(t2)) {
                                    return view;
                                }
                                if (direction2 == GridDirection.NEXT_COLUMN) {
                                    i5++;
                                } else {
                                    i5--;
                                }
                                cachedSpanIndex3 = rm.getCachedSpanIndex(i5);
                            }
                            int i7;
                            // With no focusable neighbour in the group, the scan looks up to one
                            // span count of positions on the other side for a focusable item in
                            // the same group whose edge differs. NEXT_COLUMN compares start edges,
                            // rising from position minus spanCount plus 1, and PREVIOUS_COLUMN
                            // compares end edges, falling from position plus spanCount minus 1.
                            // Example: spanCount 3 and position 7 going NEXT_COLUMN scans 5 and 6.
                            if (direction2 == GridDirection.NEXT_COLUMN) {
                                for (i7 = position - b2 + 1; i7 <= position - 1; i7++) {
                                    int cachedSpanIndex5 = rm.getCachedSpanIndex(i7);
                                    int edgeSpanIndex = rm.getEdgeSpanIndex(i7, true);
                                    View t3 = layoutManager.findViewByPosition(i7);
                                    if (cachedSpanIndex5 == cachedSpanIndex2 && edgeSpanIndex != cachedSpanIndex && t3 != null && PivotSearcher.isFocusableVisible(t3)) {
                                        break;
                                    }
                                }
                            } else {
                                for (i7 = b2 + position - 1; i7 >= position + 1; i7--) {
                                    int edgeSpanIndex = rm.getEdgeSpanIndex(i7, true);
                                    int d = layoutState.spanSizeLookup.getSpanSize(i7) + edgeSpanIndex + (-1);
                                    int cachedSpanIndex5 = rm.getCachedSpanIndex(i7);
                                    View t3 = layoutManager.findViewByPosition(i7);
                                    if (cachedSpanIndex5 == cachedSpanIndex2 && d != cachedSpanIndex4 && t3 != null && PivotSearcher.isFocusableVisible(t3)) {
                                        break;
                                    }
                                }
                            }
                            // If no item broke the scan, i7 has run onto position itself, so the
                            // focused item's own view is returned when it is focusable; a present
                            // but unfocusable view gives null.
                            View t4 = layoutManager.findViewByPosition(i7);
                            if (t4 != null) {
                                if (!PivotSearcher.isFocusableVisible(t4)) {
                                    return view;
                                }
                            }
                            return t4;
                        }
                    }
                }
                return view;
            default:
                rm = this.helper;
                layoutState = rm.config;
                boolean thirdFlag2 = layoutState.isVertical();
                boolean reverseLayout = rm.isReverseLayout();
                GridDirection direction3 = FileDescriptorLoader.focusDirectionFor(direction, thirdFlag2, reverseLayout);
                if (direction3 != null) {
                    // Row moves give null in this mode.
                    if (direction3 == GridDirection.PREVIOUS_COLUMN || direction3 == GridDirection.NEXT_COLUMN) {
                        int cachedSpanIndex6 = rm.getCachedSpanIndex(position);
                        layoutManager = rm.layoutManager;
                        int p = direction3 == GridDirection.NEXT_COLUMN ? position + 1 : position - 1;
                        int cachedSpanIndex7 = rm.getCachedSpanIndex(p);
                        // Neighbours sharing the focused item's cached span index are checked
                        // first, and a focusable one gives null.
                        while (cachedSpanIndex7 == cachedSpanIndex6 && p >= 0) {
                            View c = layoutManager.findViewByPosition(p);
                            if (c != null && PivotSearcher.isFocusableVisible(c)) {
                                return view;
                            }
                            p += direction3 == GridDirection.NEXT_COLUMN ? 1 : -1;
                            cachedSpanIndex7 = rm.getCachedSpanIndex(p);
                        }
                        // When both the focused item and the first item outside its group have
                        // cached span index 0, no move is made.
                        if (cachedSpanIndex7 == 0 && cachedSpanIndex6 == 0) {
                            return view;
                        }
                        // Skip views that cannot take focus until one can or none is left.
                        View c2 = layoutManager.findViewByPosition(p);
                        while (c2 != null) {
                            if (PivotSearcher.isFocusableVisible(c2)) {
                                break;
                            }
                            p += direction3 == GridDirection.NEXT_COLUMN ? 1 : -1;
                            c2 = layoutManager.findViewByPosition(p);
                        }
                        // The loop leaves c2 either null, when the positions run out of laid-out
                        // views, or focusable, so the result is the first focusable view past the
                        // group, or null.
                        if (c2 != null) {
                            if (!PivotSearcher.isFocusableVisible(c2)) {
                                return view;
                            }
                        }
                        return c2;
                    }
                }
                return view;
        }
    }
}

/*
 * Lookup helpers for a PivotLayoutManager: child access by index, visibility tests, view-holder
 * and layout-param access, and span-index queries. Two OrientationHelpers are built once from the
 * config, one along the configured orientation and one across it, and findVisiblePosition measures
 * against the first. Span answers come from the config's span lookup and span count, with an
 * optional per-position cache. Holder-based queries depend on the recyclerView field, which the
 * constructor leaves null; until it is assigned they return null or false, except that an empty
 * adapter still counts as at start and at end.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

import java.util.Objects;

/**
 * Child, visibility and span lookups for a {@link PivotLayoutManager}.
 */
public final class PivotSearcher {

    public final PivotLayoutManager layoutManager;
    /**
     * Helper along config.orientation; its padded start and end bound the scan in
     * findVisiblePosition.
     */
    public OrientationHelper startPivot;
    public OrientationHelper endPivot;
    public boolean isAligned;
    public boolean isInitialized;
    public boolean hasPendingLayout;
    public final PivotConfig config;
    public boolean hasPendingScroll;
    public boolean isClamped;
    public boolean isCentered;
    /**
     * Assigned after construction; used for holder lookups and for the width and height in
     * isFullyVisible.
     */
    public GridLayoutManager2 recyclerView;
    /** When set, D-pad row moves out of a group keep the focus finder's pick. */
    public boolean crossRowFocus;

    public PivotSearcher(
            PivotLayoutManager layoutManager,
            PivotConfig config
    ) {
        this.layoutManager = layoutManager;
        this.config = config;
        this.startPivot = OrientationHelper.createOrientationHelper(layoutManager, config.orientation);
        // The second helper works along the other orientation
        this.endPivot = OrientationHelper.createOrientationHelper(layoutManager, !config.isVertical() ? 1 : 0);
    }

    public View getLastChild() {
        // Index getChildCount() - 1 is the last attached child; with no children this asks for index -1.
        return layoutManager.getChildAt(layoutManager.getChildCount() - 1);
    }

    /** Measures child with its margins and decorations, as the layout manager does before layout. */
    public void measureChild(View child) {
        layoutManager.measureChildWithMargins(child, 0, 0);
    }

    public View getFirstChild() {
        return layoutManager.getChildAt(0);
    }

    /**
     * Scans child indices from start toward end, end excluded, stepping down when start is
     * greater; start equal to end returns NO_POSITION at once, and null children are skipped.
     */
    public int findVisiblePosition(int start, int end) {
        final int step = (start < end) ? 1 : -1;
        int boundsStart = startPivot.getStartAfterPadding();
        int boundsEnd = startPivot.getEndAfterPadding();
        int position = start;
        while (position != end) {
            View view = layoutManager.getChildAt(position);
            if (view == null) {
                position += step;
                continue;
            }
            int viewStart = startPivot.getDecoratedStart(view);
            int viewEnd = startPivot.getDecoratedEnd(view);
            // A child counts if it lies inside the padded bounds or straddles either edge: with
            // bounds 0..1000, a child at -50..100 straddles the start and qualifies, one at
            // 1100..1200 does not.
            boolean isFullyVisible = viewStart >= boundsStart && viewEnd <= boundsEnd;
            boolean isPartiallyOutOfBounds = viewEnd >= boundsStart && viewStart <= boundsStart;
            boolean isPartiallyOutofBounds = viewStart <= boundsEnd && viewEnd >= boundsEnd;
            if (isFullyVisible || isPartiallyOutOfBounds || isPartiallyOutofBounds) {
                // Returns the adapter position, not the child index that was scanned.
                return getLayoutParams(view).getAbsoluteAdapterPosition();
            }
            position += step;
        }
        return RecyclerView.NO_POSITION;
    }

    public static int getViewPosition(View view) {
        Objects.requireNonNull(view);
        // Layout position, which can differ from the adapter position while adapter changes are
        // pending.
        return getLayoutParams(view).getViewLayoutPosition();
    }

    /**
     * Throws on a null view or null params; any params that are not RecyclerView.LayoutParams fail the
     * cast.
     */
    public static RecyclerView.LayoutParams getLayoutParams(View view) {
        Objects.requireNonNull(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Objects.requireNonNull(params);
        return (RecyclerView.LayoutParams) params;
    }

    /** The row (or column) group the view's item falls in, from the configured span lookup. */
    public int groupOf(View view) {
        return config.spanSizeLookup.getSpanGroupIndex(getViewPosition(view), config.spanCount);
    }

    public static boolean isFocusableVisible(View view) {
        // Passes a visible view that is focusable itself or contains a focusable descendant;
        // INVISIBLE and GONE views fail.
        return view.getVisibility() == View.VISIBLE
                && (view.isFocusable() || view.hasFocusable());
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        Objects.requireNonNull(view);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Resolves a view nested anywhere inside an item to that item's root, so any
            // descendant maps to its holder; a view outside the list gives null.
            View currentChild = recyclerView.findContainingItemView(view);
            if (currentChild == null) {
                return null;
            }
            return recyclerView.getChildViewHolder(currentChild);
        }
        return null;
    }

    public int getCachedSpanIndex(int adapterPosition) {
        final IntArithmeticBase lookup = config.spanSizeLookup;
        final int spanCount = config.spanCount;
        final SparseIntArray arrayCache = lookup.spanIndexCache;
        // With caching off every call recomputes. With it on, -1 marks a miss: position 7 is
        // computed and stored the first time and read from the cache after that, until the array
        // is cleared elsewhere.
        if (!lookup.cacheEnabled) {
            return lookup.getSpanIndex(adapterPosition, spanCount);
        }
        int result = arrayCache.get(adapterPosition, -1);
        if (result != -1) {
            return result;
        }
        result = lookup.getSpanIndex(adapterPosition, spanCount);
        arrayCache.put(adapterPosition, result);
        return result;
    }

    /**
     * Whether the adapter is empty or the first adapter item has a view holder.
     */
    public boolean isAtStart() {
        if (layoutManager.getItemCount() == 0) {
            return true;
        }
        RecyclerView view = recyclerView;
        // A holder for position 0 is found only while that item is laid out, so a list scrolled
        // well past it reports false.
        RecyclerView.ViewHolder first = view != null ? view.findViewHolderForAdapterPosition(0) : null;
        return first != null;
    }

    public boolean isAtEnd() {
        int count = layoutManager.getItemCount();
        if (count == 0) {
            return true;
        }
        RecyclerView view = recyclerView;
        // Same test for the last position, count - 1; with no recyclerView set, a non-empty
        // adapter reports false.
        RecyclerView.ViewHolder last = view != null ? view.findViewHolderForAdapterPosition(count - 1) : null;
        return last != null;
    }

    public boolean isFullyVisible(int position) {
        GridLayoutManager2 recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View view = holder.itemView;
                if (view != null) {
                    // Edges are compared with the list's own width and height, so an item exactly
                    // touching an edge still counts; one pixel past any edge gives false.
                    return view.getLeft() >= 0
                            && view.getRight() <= recyclerView.getWidth()
                            && view.getTop() >= 0
                            && view.getBottom() <= recyclerView.getHeight();
                }
            }
        }
        return false;
    }

    public boolean isReverseLayout() {
        // Horizontal right-to-left layouts invert the configured flag; e.g. reverseLayout
        // false reads as reversed there.
        if (!config.isVertical() && layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return !config.reverseLayout;
        }
        return config.reverseLayout;
    }

    /**
     * fromEnd picks which lookup method computes the span index for the position; both use the
     * configured span count.
     */
    public int getEdgeSpanIndex(int position, boolean fromEnd) {
        return fromEnd
                ? config.spanSizeLookup.spanIndexFromEnd(position, config.spanCount)
                : config.spanSizeLookup.spanIndexFromStart(position, config.spanCount);
    }

}

/*
 * Shared machinery for laying out children around a pivot in a focus-driven RecyclerView.
 * Subclasses decide how one child is measured and placed, and fillChunk repeats that until the
 * requested space is used. The layout request carries the direction, current adapter position,
 * checkpoint and remaining fill space; fillChunk updates checkpoint and fillSpace after each
 * child. chunkResult is reused on every step, so one aligner must not run two fills at once.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

/**
 * Base of the pivot layout passes: the layout manager the children go into, the searcher over
 * them, the snap helper that keeps the pivot child aligned and the recycler helper (helper) that
 * drops children a pass pushed out. tempAnchors is scratch bounds shared by the passes.
 */
public abstract class BaseAligner {

    public final PivotLayoutManager layoutManager;
    public final PivotSearcher searcher;
    public final SnapHelper snapHelper;
    /** Recycles children past the layout edges (primary: layout manager, secondary: searcher). */
    public final ZlMultiHelper helper;
    public final Rect tempAnchors = new Rect();
    private final LayoutResult chunkResult = new LayoutResult();

    public BaseAligner(PivotLayoutManager layoutManager, PivotSearcher searcher, SnapHelper snapHelper) {
        this.layoutManager = layoutManager;
        this.searcher = searcher;
        this.snapHelper = snapHelper;
        this.helper = new ZlMultiHelper(layoutManager, searcher);
    }

    /** Lays out the child at position on the pivot, then fills both sides of it. */
    public abstract View layoutChild(int position, LayoutRequest request, FeatureLogger logger,
            RecyclerView.Recycler recycler, RecyclerView.State state);

    /** Adds the next child of the request at its checkpoint and reports the space it took. */
    public abstract void addChildAndLayout(LayoutRequest request, FeatureLogger logger,
            RecyclerView.Recycler recycler, RecyclerView.State state, LayoutResult result);

    /** Fills the space scrapped views left on both sides after a scroll to requestedItem. */
    public abstract void fillGaps(View scrollPivot, View requestedItem, LayoutRequest request,
            FeatureLogger logger, RecyclerView.Recycler recycler, RecyclerView.State state);

    /** Fills around pivotView so it can be aligned; false when there is not enough content. */
    public abstract boolean pivotAlign(View pivotView, LayoutRequest request, FeatureLogger logger,
            RecyclerView.Recycler recycler, RecyclerView.State state);

    /**
     * Adds children from the request's current position until its fill space is used up or the
     * adapter has no more items that way. Each child moves the checkpoint by the space it took:
     * forward when filling towards the end, backward towards the start.
     */
    public final void fillChunk(LayoutRequest request, FeatureLogger logger,
            RecyclerView.Recycler recycler, RecyclerView.State state) {
        logger.recycler = recycler;
        LayoutResult result = chunkResult;
        while (request.fillSpace > 0 && hasMoreItems(request, state)) {
            // The shared result is reset each round, so consumed and finished never carry over
            // from the previous child.
            result.reset();
            addChildAndLayout(request, logger, recycler, state, result);
            // Example: filling towards the end from checkpoint 100, a child taking 40 moves it to
            // 140; filling towards the start, it moves to 60.
            if (request.isAtEnd()) {
                request.checkpoint += result.consumed;
            } else {
                request.checkpoint -= result.consumed;
            }
            // Clamped at zero, so a child larger than the remaining space ends the loop instead of
            // leaving a negative fill space.
            request.fillSpace = Math.max(0, request.fillSpace - result.consumed);
            // A subclass sets finished to stop the chunk even while fill space remains.
            if (result.finished) {
                break;
            }
        }
    }

    /** Whether the request's current position is an adapter item (an infinite pass never ends). */
    public final boolean hasMoreItems(LayoutRequest request, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (request.isInfinite()) {
            // An infinite pass ignores the position: any non-empty adapter counts as having more
            // items, and an empty one stops at once.
            return itemCount > 0;
        }
        // A finite pass stops once the position leaves 0 to itemCount-1, so filling backwards ends
        // after position 0.
        return request.currentPosition >= 0 && request.currentPosition < itemCount;
    }

    /** Adds a new child after the last one when filling towards the end, else before the first. */
    public final void attachView(View child, LayoutRequest request) {
        if (request.isAtEnd()) {
            // Appending at the end or inserting at index 0 keeps the layout manager's child order
            // matching adapter order on both sides.
            layoutManager.addView(child);
        } else {
            layoutManager.addView(child, 0);
        }
    }

    /** Places the child in bounds, which hold its decorations and margins. */
    public final void layoutBounds(View child, Rect bounds) {
        // The bounds already include decoration insets and margins, and the child is placed inside
        // them.
        layoutManager.layoutDecoratedWithMargins(child, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public final boolean isViewRemoved(View child) {
        // Children whose item was removed in a pending adapter change can still be laid out during
        // pre-layout; this reads that flag.
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).isItemRemoved();
    }
}

/*
 * Builds a focusable vertical grid in code, puts it inside this frame, and remembers and restores
 * the focused item position for D-pad navigation. rememberFocusedPosition climbs from the focused
 * view to the grid's item view. It marks that item's adapter position as selected and can store it
 * in the edgeFocusListener map under memoryKey. restoreFocus reads the same map and falls back to
 * the grid's selected position, so the two methods share that map and key. The constructor also
 * registers a selection callback that reports each newly selected position to a
 * LibraryGridListener built around this frame.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewUtils;
import app.core.FocusIndexStore;
import app.core.GridLayoutManager2;
import app.core.LibraryGridListener;
import app.core.ViewFinder;

public final class TvDpadGridView extends FrameLayout {

    public final GridLayoutManager2 recyclerView;
    public int rowIndex;

    public int spanCount;
    /** Gap between cards, in pixels. */
    public int spacing;
    /** Number of full-width header rows before the first card. */
    public int headerCount;

    public TvDpadGridView(Context context) {
        this(context, null);
    }

    public TvDpadGridView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvDpadGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults; memoryKey is the map key that both rememberFocusedPosition and restoreFocus
        // use, so frames sharing one store need different keys.
        this.spanCount = 3;
        this.memoryKey = "library.grid";

        // Defaults to true. Nothing in this class reads the flag, but callers can read it back
        // through the getter.
        this.delegateFocusScrollToSystem = true;

        // allow children to draw outside their bounds
        setClipChildren(false);
        setClipToPadding(false);

        // Create the grid programmatically.
        final GridLayoutManager2 view = new GridLayoutManager2(context);
        view.setLayoutParams(
                        new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT));
        // Fixed size lets the grid skip re-measuring itself when adapter contents change.
        view.setHasFixedSize(true);
        // Disable item animations.
        view.setItemAnimator(null);
        view.setNestedScrollingEnabled(true);
        view.setClipChildren(false);
        view.setClipToPadding(false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Items get the first chance at focus, and the grid itself takes focus only when no item
        // does; restoreFocus relies on that fallback for an empty grid.
        view.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        view.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView = view;

        addView(this.recyclerView);

        // Attach the grid listener
        final LibraryGridListener libraryGridListener = new LibraryGridListener(this);
        // Each construction adds one selection listener that holds this frame to the grid.
        final GridLayoutManager2 grid = this.recyclerView;
        // Fires on every selection change, including those caused by setSelectedPosition in the
        // methods below, and passes the adapter position on.
        grid.addOnViewHolderSelectedListener(
                (parent, child, position, subPosition) -> libraryGridListener.onTabChanged(grid, position));
    }

    public String memoryKey;

    public boolean delegateFocusScrollToSystem;

    public final boolean getDelegateFocusScrollToSystem() {
        return this.delegateFocusScrollToSystem;
    }

    public final void setDelegateFocusScrollToSystem(final boolean value) {
        this.delegateFocusScrollToSystem = value;
    }

    public boolean minimalFocusScrollEnabled;

    public final boolean getMinimalFocusScrollEnabled() {
        return this.minimalFocusScrollEnabled;
    }

    public final void setMinimalFocusScrollEnabled(final boolean value) {
        this.minimalFocusScrollEnabled = value;
    }

    public boolean rowFocusCenterEnabled;

    public final boolean getRowFocusCenterEnabled() {
        return this.rowFocusCenterEnabled;
    }

    public final void setRowFocusCenterEnabled(final boolean value) {
        this.rowFocusCenterEnabled = value;
    }

    /**
     * Shared position store. While it is null, positions are neither saved nor read back, and
     * restoreFocus uses only the grid's selected position.
     */
    public @Nullable FocusIndexStore edgeFocusListener;

    /**
     * Lowest adapter position that gets saved to the store; the default of 0 lets every valid
     * position be saved.
     */
    public int focusThreshold;
    public @Nullable ViewFinder edgeCallback;

    public @Nullable ViewFinder getEdgeCallback() {
        return this.edgeCallback;
    }

    public void setEdgeCallback(final @Nullable ViewFinder value) {
        this.edgeCallback = value;
    }

    /**
     * Disabling drops the store reference. Enabling leaves the current reference as it is, so a
     * store must be assigned again after a disable.
     */
    public void setMemoryEnabled(final boolean enabled) {
        if (!enabled) {
            this.edgeFocusListener = null;
        }
    }

    /**
     * Does nothing if no view inside the grid has focus. Otherwise it updates the grid's
     * selection, and saves to the store only when both the threshold and a non-null store allow
     * it.
     */
    public final void rememberFocusedPosition() {
        final GridLayoutManager2 recyclerView = this.recyclerView;
        final View focused = recyclerView.findFocus();
        if (focused == null) return;

        View current = focused;
        while (current != null) {
            final Object parentObject = current.getParent();
            // Only a direct child of the grid is an item view with an adapter position, so a
            // focused view nested inside an item is traced up to that item first.
            if (parentObject == recyclerView) {
                final int pos = ViewUtils.adapterPositionOf(current);
                if (pos != RecyclerView.NO_POSITION) {
                    recyclerView.setSelectedPosition(pos);

                    // With focusThreshold 3, position 1 becomes the selection but is not saved,
                    // while position 5 is saved under memoryKey.
                    if (pos >= this.focusThreshold && this.edgeFocusListener != null) {
                        final String key = this.memoryKey;
                        this.edgeFocusListener.positions.put(key, pos);
                    }
                }
                // Stops at the first item view even when its position is NO_POSITION, for example
                // while the item is being removed.
                return;
            }

            // Leaving the hierarchy (a non-View parent) ends the walk without any change.
            current = (parentObject instanceof View) ? (View) parentObject : null;
        }
    }

    /**
     * Gives focus back to the grid's item: the position remembered under memoryKey, else the
     * selected one, else the first. An empty grid takes focus itself.
     */
    public final void restoreFocus() {
        final GridLayoutManager2 grid = this.recyclerView;
        // The selected position is the fallback; a saved value replaces it below.
        int position = grid.getSelectedPosition();
        if (this.edgeFocusListener != null) {
            final Object saved = this.edgeFocusListener.positions.get(this.memoryKey);
            // A missing key or a non-Integer value keeps the selected position.
            if (saved instanceof Integer) {
                position = (Integer) saved;
            }
        }
        final RecyclerView.Adapter<?> adapter = grid.getAdapter();
        final int count = adapter != null ? adapter.getItemCount() : 0;
        if (count == 0) {
            grid.requestFocus();
            return;
        }
        // A stale saved position is reset: with 5 items, a saved 7 or a selection of -1 both
        // become 0.
        if (position < 0 || position >= count) {
            position = 0;
        }
        final int target = position;
        grid.setSelectedPosition(target);
        // The item view may only exist after the next layout.
        grid.post(() -> {
            final RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(target);
            // If the item view is still not laid out or refuses focus, the grid itself takes focus
            // so focus is not left elsewhere.
            if (holder == null || !holder.itemView.requestFocus()) {
                grid.requestFocus();
            }
        });
    }
}

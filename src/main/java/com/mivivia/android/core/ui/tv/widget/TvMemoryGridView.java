/*
 * Inflates a layout holding a MemoryFocusGridRecyclerView and sets that view up as a grid that
 * remembers focus. It attaches a MemoryGridLayoutManager, a border key listener and an item
 * listener, each built with this frame. The focus-scroll getters and setters and setMemoryEnabled
 * hold no state here; they all pass straight to the inner view, so it is the single source of
 * those settings.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.mivivia.android.R;

import java.util.Objects;

import app.core.DelegatingListener;
import app.core.GridItemListener;
import app.core.MemoryGridLayoutManager;
import app.core.ViewFinder;

public final class TvMemoryGridView extends FrameLayout {

    /** No focus-memory flags set. */
    public static final int DEFAULT_FLAG = 0;

    public final MemoryFocusGridRecyclerView recyclerView;
    public int rowIndex;

    public TvMemoryGridView(final Context context) {
        this(context, null);
    }

    public TvMemoryGridView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvMemoryGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClipChildren(false);
        setClipToPadding(false);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views children of this frame, so
        // findViewById below can find the recycler.
        inflater.inflate(R.layout.view_tv_memory_grid, this, true);

        final View recyclerViewView = findViewById(R.id.tv_memory_grid_recycler);
        // The layout must contain this id with a MemoryFocusGridRecyclerView; otherwise the cast
        // throws, or a missing id gives null and the next line throws.
        this.recyclerView = (MemoryFocusGridRecyclerView) recyclerViewView;
        this.recyclerView.setMemoryFocus(true);
        // Field initializers run right after the super call, so spanCount already holds 3 here.
        this.recyclerView.setLayoutManager(
                new MemoryGridLayoutManager(
                        this.recyclerView,
                        Objects.requireNonNull(this.recyclerView.getContext()),
                        spanCount));

        this.recyclerView.setHasFixedSize(true);

        // Disable item animations.
        this.recyclerView.setItemAnimator(null);

        this.recyclerView.setNestedScrollingEnabled(true);
        // The inner grid is not focusable itself, so D-pad focus always lands on its items.
        this.recyclerView.setFocusable(false);
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        this.recyclerView.setOnInBorderKeyEventListener(new DelegatingListener(24, this));
        this.recyclerView.setOnItemListener(new GridItemListener(this));
    }

    /**
     * Read only once, when the layout manager is built; changing it later does not reshape the
     * grid.
     */
    public int spanCount = 3;

    public @Nullable ViewFinder edgeCallback;

    public @Nullable ViewFinder getEdgeCallback() {
        return this.edgeCallback;
    }

    public void setEdgeCallback(final @Nullable ViewFinder value) {
        this.edgeCallback = value;
    }

    public final boolean getDelegateFocusScrollToSystem() {
        return this.recyclerView.getDelegateFocusScrollToSystem();
    }

    public final void setDelegateFocusScrollToSystem(final boolean value) {
        this.recyclerView.setDelegateFocusScrollToSystem(value);
    }

    public final boolean getMinimalFocusScrollEnabled() {
        return this.recyclerView.getMinimalFocusScrollEnabled();
    }

    public final void setMinimalFocusScrollEnabled(final boolean value) {
        this.recyclerView.setMinimalFocusScrollEnabled(value);
    }

    public final boolean getRowFocusCenterEnabled() {
        return this.recyclerView.getRowFocusCenterEnabled();
    }

    public final void setRowFocusCenterEnabled(final boolean value) {
        this.recyclerView.setRowFocusCenterEnabled(value);
    }

    /**
     * Turns focus memory on or off in the inner view; the constructor starts it as on.
     */
    public void setMemoryEnabled(final boolean enabled) {
        this.recyclerView.setMemoryFocus(enabled);
    }
}

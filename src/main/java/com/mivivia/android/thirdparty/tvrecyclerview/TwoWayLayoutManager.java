package com.mivivia.android.thirdparty.tvrecyclerview;

import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.SavedState;

/**
 * A layout manager that lays items out one after the other along one axis (horizontal here) and
 * leaves where each child goes to the subclass: measureChild and layoutChild place a child,
 * canAddMoreViews says whether the laid-out content still falls short of a limit, and
 * detachChild is told before a child scrolled out of view is recycled.
 */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {
    /** Towards the first item. */
    public static final int DIRECTION_START = 1;
    /** Towards the last item. */
    public static final int DIRECTION_END = 2;

    /** State handed to onRestoreInstanceState, applied by the next layout pass. */
    public SavedState pendingSavedState;
    /** Position the next layout pass starts from, or NO_POSITION. */
    public int pendingScrollPosition = RecyclerView.NO_POSITION;
    /** Offset of that position from the start edge. */
    public int pendingScrollOffset;
    /** Start edge of the first laid-out child, kept after each pass and scroll. */
    public int layoutStart;

    public abstract void measureChild(View child, int direction);

    public abstract void layoutChild(View child, int direction);

    public abstract void detachChild(View child, int direction);

    /** True while the content on the direction's side has not reached limit. */
    public abstract boolean canAddMoreViews(int direction, int limit);

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    public int getStartWithPadding() {
        return getPaddingLeft();
    }

    public int getEndWithPadding() {
        return getWidth() - getPaddingRight();
    }

    /** Leading edge of the child, its margin included. */
    public int getChildStart(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedLeft(child) - lp.leftMargin;
    }

    public int getChildEnd(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedRight(child) + lp.rightMargin;
    }

    /** Adapter position of the first child, or 0 without children. */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0) {
            return 0;
        }
        return getPosition(getChildAt(0));
    }

    /** Adapter position of the last child, or -1 without children. */
    public int getLastVisiblePosition() {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        return getPosition(getChildAt(count - 1));
    }

    /** Adapter changes animate as simple appear/disappear moves in the next layout. */
    public void onItemsChangedInLayout() {
        requestSimpleAnimationsInNextLayout();
    }

    /**
     * The position a layout pass starts from: the restored or requested one when it is within the
     * items, else the first child still in the adapter, else 0.
     */
    public int getAnchorItemPosition(RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int pending = pendingSavedState != null ? pendingSavedState.flags : pendingScrollPosition;
        if (pending != RecyclerView.NO_POSITION && pending >= 0 && pending < itemCount) {
            return pending;
        }
        for (int i = 0; i < getChildCount(); i++) {
            int position = getPosition(getChildAt(i));
            if (position >= 0 && position < itemCount) {
                return position;
            }
        }
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int anchor = getAnchorItemPosition(state);
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() > 0) {
            makeAndAddView(anchor, DIRECTION_END, recycler);
            fillBefore(anchor - 1, recycler);
            fillAfter(anchor + 1, recycler, state);
        }
        onLayoutScrapList(recycler, state);
        pendingScrollPosition = RecyclerView.NO_POSITION;
        pendingScrollOffset = 0;
        pendingSavedState = null;
        updateLayoutStart();
    }

    /**
     * After a real layout pass, lays out the scrapped children of removed items next to the
     * laid-out range, so their disappearing animation starts where they stood.
     */
    public void onLayoutScrapList(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || state.isPreLayout() || !supportsPredictiveItemAnimations()) {
            return;
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        layoutScrap(scrap, getFirstVisiblePosition() - 1, -1, DIRECTION_START);
        layoutScrap(scrap, getLastVisiblePosition() + 1, 1, DIRECTION_END);
    }

    private void layoutScrap(List<RecyclerView.ViewHolder> scrap, int position, int step, int direction) {
        while (true) {
            View view = null;
            for (RecyclerView.ViewHolder holder : scrap) {
                if (holder.getLayoutPosition() == position) {
                    view = holder.itemView;
                    break;
                }
            }
            if (view == null) {
                return;
            }
            addDisappearingView(view, direction == DIRECTION_END ? -1 : 0);
            measureChild(view, direction);
            layoutChild(view, direction);
            position += step;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getChildCount();
        if (count == 0 || dx == 0) {
            return 0;
        }
        int itemCount = state.getItemCount();
        int delta = dx;
        if (delta > 0) {
            if (getLastVisiblePosition() >= itemCount - 1) {
                delta = Math.min(delta, Math.max(0, getChildEnd(getChildAt(count - 1)) - getEndWithPadding()));
            }
        } else if (getFirstVisiblePosition() <= 0) {
            delta = Math.max(delta, Math.min(0, getChildStart(getChildAt(0)) - getStartWithPadding()));
        }
        if (delta == 0) {
            return 0;
        }
        offsetChildren(-delta);
        if (delta > 0) {
            fillAfter(getLastVisiblePosition() + 1, recycler, state);
            recycleFromStart(recycler);
        } else {
            fillBefore(getFirstVisiblePosition() - 1, recycler);
            recycleFromEnd(recycler);
        }
        updateLayoutStart();
        return delta;
    }

    public void offsetChildren(int offset) {
        offsetChildrenHorizontal(offset);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        pendingScrollOffset = 0;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(SavedState.EMPTY);
        int anchor = pendingSavedState != null ? pendingSavedState.flags : pendingScrollPosition;
        state.flags = anchor != RecyclerView.NO_POSITION ? anchor : getFirstVisiblePosition();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            pendingSavedState = (SavedState) state;
            requestLayout();
        }
    }

    private void fillBefore(int position, RecyclerView.Recycler recycler) {
        int limit = getStartWithPadding();
        while (position >= 0 && canAddMoreViews(DIRECTION_START, limit)) {
            makeAndAddView(position, DIRECTION_START, recycler);
            position--;
        }
    }

    private void fillAfter(int position, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int limit = getEndWithPadding();
        int itemCount = state.getItemCount();
        while (position < itemCount && canAddMoreViews(DIRECTION_END, limit)) {
            makeAndAddView(position, DIRECTION_END, recycler);
            position++;
        }
    }

    private void makeAndAddView(int position, int direction, RecyclerView.Recycler recycler) {
        View child = recycler.getViewForPosition(position);
        boolean removed = ((RecyclerView.LayoutParams) child.getLayoutParams()).isItemRemoved();
        if (!removed) {
            addView(child, direction == DIRECTION_END ? -1 : 0);
        }
        measureChild(child, direction);
        layoutChild(child, direction);
    }

    /** Recycles the children that scrolled out past the start edge. */
    private void recycleFromStart(RecyclerView.Recycler recycler) {
        int limit = getStartWithPadding();
        while (getChildCount() > 1) {
            View child = getChildAt(0);
            if (getChildEnd(child) > limit) {
                return;
            }
            detachChild(child, DIRECTION_START);
            removeAndRecycleView(child, recycler);
        }
    }

    /** Recycles the children that scrolled out past the end edge. */
    private void recycleFromEnd(RecyclerView.Recycler recycler) {
        int limit = getEndWithPadding();
        while (getChildCount() > 1) {
            View child = getChildAt(getChildCount() - 1);
            if (getChildStart(child) < limit) {
                return;
            }
            detachChild(child, DIRECTION_END);
            removeAndRecycleView(child, recycler);
        }
    }

    private void updateLayoutStart() {
        layoutStart = getChildCount() > 0 ? getChildStart(getChildAt(0)) : getStartWithPadding();
    }
}

/*
 * Lays out RecyclerView children in lanes whose rects share one LaneState, with lane size equal to
 * the padded height divided by the lane count. onLayoutChildren rebuilds lanes when the
 * orientation, lane count or lane size no longer match. It records a pending scroll anchor, hands
 * filling to the subclass's fillLayout, and then collapses each lane to its start edge before the
 * base class lays out. Add, remove, update and move callbacks go through updateCacheForChange,
 * which resets, shifts or trims cached per-position entries. canAddMoreViews reads lane edges that
 * LaneState caches until invalidateEdges clears them.
 */
package com.mivivia.android.thirdparty.tvrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.core.ItemCache;
import app.core.LaneInfo;
import app.core.LaneState;
import app.core.ParcelableIntArray;
import app.core.SavedRectState;
import app.core.SavedState;

/**
 * Lane-based layout manager. It keeps one Rect per lane in currentState and a per-position
 * ItemCache, and it adopts state restored by onRestoreInstanceState on the next layout pass.
 */
public abstract class BaseLayoutManager extends TwoWayLayoutManager {
    public LaneState currentState;
    public ItemCache viewCache;
    /**
     * Staged by onRestoreInstanceState and moved into currentState and viewCache at the start of
     * the next onLayoutChildren, which then sets both fields back to null.
     */
    public LaneState pendingState;
    public ItemCache pendingCache;

    /**
     * Returning zero makes onLayoutChildren skip building lane state.
     */
    public abstract int getLaneCount();

    public abstract void onChildPosition(int position);

    /**
     * Multiplied by laneSize in layoutChildWithOffset to decide how much height a child may take;
     * the default is one lane.
     */
    public int getChildSpanUnits(View child) {
        return 1;
    }

    public void onPrepareChild(View view, int direction) {
        int position = getPosition(view);
        onChildPosition(position);
    }

    public void onChildAttached(View view) {
    }

    @Override
    public final void detachChild(View view, int direction) {
        onChildPosition(getPosition(view));
        getChildStart(view);
        // This path is not supported and always fails.
        throw new NullPointerException();
    }

    @Override
    public void layoutChild(View view, int direction) {
        getPosition(view);
        onPrepareChild(view, direction);
        LaneState lanesState = currentState;
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        // No lane info or child frame is supplied here, so this path always fails.
        LaneInfo laneInfo = null;
        Rect frame = null;
        if (laneInfo.lane < 0) {
            laneInfo.lane = 0;
        }
        Rect[] lanes = (Rect[]) lanesState.lanes;
        Rect laneRect = lanes[laneInfo.lane];
        Rect edgeRect = lanes[direction != 2 ? laneInfo.lane : 0];
        if (lanesState.vertical) {
            frame.left = laneRect.left;
            frame.top = direction == 2 ? edgeRect.bottom : edgeRect.top - height;
        } else {
            frame.top = laneRect.top;
            frame.left = direction == 2 ? edgeRect.right : edgeRect.left - width;
        }
        frame.right = frame.left + width;
        frame.bottom = frame.top + height;
        throw new NullPointerException();
    }

    @Override
    public final void measureChild(View view, int direction) {
        onChildAttached(view);
        layoutChildWithOffset(view);
    }

    /**
     * The height passed as already used is the padded height minus laneSize times the span. With a
     * height of 600, no padding, laneSize 200 and span 1, that is 400, leaving 200 for the child.
     * currentState must be non-null here.
     */
    public void layoutChildWithOffset(View view) {
        int offset = (int) (currentState.laneSize * getChildSpanUnits(view));
        measureChildWithMargins(view, 0, getHeight() - getPaddingTop() - getPaddingBottom() - offset);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Accepts params only when height is -1 (MATCH_PARENT), which generateLayoutParams(ViewGroup.LayoutParams) always produces.
        return lp.height == -1;
    }

    @Override
    public final void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 1);
        onItemsChangedInLayout();
    }

    @Override
    public final void onItemsChanged(RecyclerView recyclerView) {
        // Every slot is nulled, rather than just reset in place as clearCacheFrom does, because
        // any position may now hold different content.
        ItemCache cache = viewCache;
        if (cache != null && cache.items != null) {
            Arrays.fill((ParcelableIntArray[]) cache.items, null);
        }
        onItemsChangedInLayout();
    }

    @Override
    public final void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        // The destination index `to` is passed in the item-count slot; mode 3 in
        // updateCacheForChange moves one entry from `from` to `to`, and the itemCount argument is
        // not used.
        updateCacheForChange(from, to, 4);
        onItemsChangedInLayout();
    }

    @Override
    public final void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 2);
        onItemsChangedInLayout();
    }

    @Override
    public final void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 3);
        onItemsChangedInLayout();
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Captured before the restore below, because it later decides whether a restored layout
        // skips the fill.
        boolean hasPendingState = pendingState != null;
        if (hasPendingState) {
            currentState = pendingState;
            viewCache = pendingCache;
            pendingState = null;
            pendingCache = null;
        }
        int laneCount = getLaneCount();
        boolean rebuilt = false;
        // Lanes are considered only when the lane count, width and height are all non-zero.
        if (laneCount != 0 && getWidth() != 0 && getHeight() != 0) {
            LaneState oldState = currentState;
            boolean canAvoidRebuild = false;
            if (oldState != null) {
                // Lane size is the padded height divided by the lane count: height 600, no padding
                // and 3 lanes give 200. The old state is kept only if it is horizontal and has the
                // same lane count and lane size.
                int currentLaneCount = getLaneCount();
                float spaceSize = getHeight() - getPaddingTop() - getPaddingBottom();
                float laneSize = spaceSize / currentLaneCount;
                canAvoidRebuild = !oldState.vertical
                        && ((Rect[]) oldState.lanes).length == currentLaneCount
                        && oldState.laneSize == laneSize;
            }
            if (!canAvoidRebuild) {
                rebuilt = true;
                currentState = new LaneState(this, laneCount);
                SavedState saved = pendingSavedState;
                // The pending saved state's flags take priority over pendingScrollPosition; either
                // one holding -1 means that no position was saved.
                int saveFlags = saved != null ? saved.flags : pendingScrollPosition;
                // With no saved position (-1), the first visible position and its view's offset
                // are stored as the pending scroll position and offset for the fill.
                boolean hasSavedPosition = saveFlags != -1;
                if (!hasSavedPosition) {
                    int targetPosition = getFirstVisiblePosition();
                    View targetView = findViewByPosition(targetPosition);
                    int targetOffset = targetView != null ? getChildStart(targetView) : 0;
                    pendingScrollPosition = targetPosition;
                    pendingScrollOffset = targetOffset;
                }
                if (viewCache == null) {
                    viewCache = new ItemCache();
                }
                // When orientation and lane size are unchanged, cached entries keep their slots
                // and only have their measurements reset; otherwise every slot is nulled.
                boolean cacheable = oldState != null && oldState.vertical == currentState.vertical
                        && oldState.laneSize == currentState.laneSize;
                if (cacheable) {
                    clearCacheFrom(0);
                } else {
                    ItemCache cache = viewCache;
                    if (cache != null && cache.items != null) {
                        Arrays.fill((ParcelableIntArray[]) cache.items, null);
                    }
                }
            }
        }
        // Still null when no lanes were ever built, for example while the lane count or the view
        // size is zero and nothing was restored.
        if (currentState == null) {
            return;
        }
        int itemCount = state.getItemCount();
        ItemCache cache = viewCache;
        if (cache != null) {
            cache.itemCount = itemCount;
        }
        int remaining = getAnchorItemPosition(state);
        // Filling runs only for a positive anchor position, and a restored state skips it unless
        // the lanes were rebuilt anyway.
        if (remaining > 0 && (rebuilt || !hasPendingState)) {
            // The offset is 0 when a saved state is pending, layoutStart when the pending offset
            // is 0 and the list is scrolled past position 0, and otherwise the pending offset.
            int offset = pendingSavedState != null ? 0 : (pendingScrollOffset == 0 && getFirstVisiblePosition() > 0 ? layoutStart : pendingScrollOffset);
            fillLayout(remaining, offset, recycler);
        }
        // After filling, each lane collapses to zero length at its start edge, and the cached
        // edges are invalidated before super.onLayoutChildren runs.
        LaneState state_ = currentState;
        int i = 0;
        while (i < ((Rect[]) state_.lanes).length) {
            Rect rect = ((Rect[]) state_.lanes)[i];
            if (state_.vertical) {
                rect.bottom = rect.top;
            } else {
                rect.right = rect.left;
            }
            i++;
        }
        state_.invalidateEdges();
        super.onLayoutChildren(recycler, state);
    }

    public abstract void fillLayout(int remaining, int offset, RecyclerView.Recycler recycler);

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        SavedRectState rectState = (SavedRectState) state;
        // A missing rect array or a non-positive ratio leaves pendingState null, so the next
        // layout builds its lanes from scratch.
        if (rectState.rects != null && rectState.ratio > 0.0f) {
            pendingState = new LaneState(rectState.mode, rectState.rects, rectState.ratio);
            pendingCache = rectState.items;
        }
        super.onRestoreInstanceState(rectState.superState);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedRectState rectState = new SavedRectState((SavedState) superState);
        // Each lane Rect is copied into a new Rect, so later lane movement does not alter the
        // saved state.
        int size = currentState != null ? ((Rect[]) currentState.lanes).length : 0;
        rectState.rects = new Rect[size];
        for (int i = 0; i < size; i++) {
            Rect rect = new Rect();
            rect.set(((Rect[]) currentState.lanes)[i]);
            rectState.rects[i] = rect;
        }
        // The ratio carries laneSize. With no lane state it is 0, which onRestoreInstanceState rejects.
        rectState.mode = 1;
        rectState.ratio = currentState != null ? currentState.laneSize : 0.0f;
        // The same ItemCache object is stored, not a copy, so changes made to viewCache before the
        // state is written are included in it.
        rectState.items = viewCache;
        return rectState;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // MATCH_PARENT height is -1, so default params pass checkLayoutParams.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attributeSet) {
        return new RecyclerView.LayoutParams(context, attributeSet);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // lp must be a MarginLayoutParams, or the cast throws ClassCastException. Height is forced
        // to -1 so the result passes checkLayoutParams().
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        layoutParams.width = lp.width;
        layoutParams.height = -1;
        return layoutParams;
    }

    /**
     * Direction 1 tests against the largest lane start plus a guard; otherwise it tests against
     * the smallest lane end minus a guard. The guard is the left or right padding when positive, else 20.
     */
    @Override
    public final boolean canAddMoreViews(int direction, int position) {
        boolean result;
        if (direction == 1) {
            int margin = getPaddingLeft();
            int guard = margin > 0 ? margin : 20;
            LaneState lanesState = currentState;
            Integer cachedStart = (Integer) lanesState.innerStart;
            int leading;
            if (cachedStart == null) {
                // Computed once and cached until the lanes change
                lanesState.innerStart = Integer.MIN_VALUE;
                for (int i = 0; i < ((Rect[]) lanesState.lanes).length; i++) {
                    Rect rect = ((Rect[]) lanesState.lanes)[i];
                    lanesState.innerStart = Math.max((Integer) lanesState.innerStart,
                            lanesState.vertical ? rect.top : rect.left);
                }
                leading = (Integer) lanesState.innerStart;
            } else {
                leading = cachedStart;
            }
            // Example: with leading 100 and a guard of 20, position 110 gives 120 > 110, so more
            // views can be added.
            result = leading + guard > position;
        } else {
            int margin = getPaddingRight();
            int guard = margin > 0 ? margin : 20;
            LaneState lanesState = currentState;
            Integer cachedEnd = (Integer) lanesState.innerEnd;
            int trailing;
            if (cachedEnd == null) {
                // Computed once and cached until the lanes change
                lanesState.innerEnd = Integer.MAX_VALUE;
                for (int i = 0; i < ((Rect[]) lanesState.lanes).length; i++) {
                    Rect rect = ((Rect[]) lanesState.lanes)[i];
                    lanesState.innerEnd = Math.min((Integer) lanesState.innerEnd,
                            lanesState.vertical ? rect.bottom : rect.right);
                }
                trailing = (Integer) lanesState.innerEnd;
            } else {
                trailing = cachedEnd;
            }
            // Example: with trailing 500 and a guard of 20, position 490 gives 480 < 490, so more
            // views can be added.
            result = trailing - guard < position;
        }
        return result;
    }

    /**
     * Shifts every lane along the scroll axis and invalidates the cached inner edges, so
     * canAddMoreViews recomputes them.
     */
    @Override
    public final void offsetChildren(int offset) {
        LaneState lanesState = currentState;
        for (int i = 0; i < ((Rect[]) lanesState.lanes).length; i++) {
            Rect rect = ((Rect[]) lanesState.lanes)[i];
            boolean vertical = lanesState.vertical;
            // Horizontal lanes move along x and vertical lanes along y, matching the scroll axis.
            rect.offset(vertical ? 0 : offset, vertical ? offset : 0);
            lanesState.invalidateEdges();
        }
        lanesState.invalidateEdges();
        super.offsetChildren(offset);
    }

    @Override
    public final void onLayoutScrapList(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Lanes are snapshotted into savedLanes and copied back after super.onLayoutScrapList, so lane changes
        // made during that call do not persist.
        for (int i = 0; i < ((Rect[]) currentState.lanes).length; i++) {
            ((Rect[]) currentState.savedLanes)[i].set(((Rect[]) currentState.lanes)[i]);
        }
        super.onLayoutScrapList(recycler, state);
        for (int i = 0; i < ((Rect[]) currentState.lanes).length; i++) {
            ((Rect[]) currentState.lanes)[i].set(((Rect[]) currentState.savedLanes)[i]);
        }
    }

    /**
     * Returns null for negative or out-of-range positions, and for slots that were never filled or
     * were nulled.
     */
    public final ParcelableIntArray getCachedItem(int position) {
        ItemCache cache = viewCache;
        if (cache == null || cache.items == null
                || position >= ((ParcelableIntArray[]) cache.items).length || position < 0) {
            return null;
        }
        return ((ParcelableIntArray[]) cache.items)[position];
    }

    public final void updateCacheForChange(int positionStart, int itemCount, int changeType) {
        // Every entry from positionStart onward has its measurements reset, since those items may
        // now sit at different positions.
        clearCacheFrom(positionStart);
        // Change types 1 add, 2 remove, 3 update, 4 move give modes 0 to 3.
        int mode = changeType - 1;
        if (mode == 0) {
            insertCacheGap(positionStart, itemCount);
        } else if (mode == 1) {
            removeCacheRange(positionStart, itemCount);
        } else if (mode == 3) {
            removeCacheRange(positionStart, 1);
            insertCacheGap(itemCount, 1);
        }
        // A new layout is requested only when the changed range overlaps the visible positions.
        boolean affectsVisibleRange = positionStart + itemCount > getFirstVisiblePosition() && positionStart <= getLastVisiblePosition();
        if (affectsVisibleRange) {
            requestLayout();
        }
    }

    public final void clearCacheFrom(int position) {
        ItemCache cache = viewCache;
        // Entries are reset in place (width and height -1, values null), so each slot keeps its
        // object, unlike the slots nulled in onItemsChanged.
        if (cache != null && cache.items != null && position < ((ParcelableIntArray[]) cache.items).length) {
            for (int i = position; i < ((ParcelableIntArray[]) cache.items).length; i++) {
                ParcelableIntArray item = ((ParcelableIntArray[]) cache.items)[i];
                if (item != null) {
                    item.width = -1;
                    item.height = -1;
                    item.values = null;
                }
            }
        }
    }

    /**
     * Shifts entries at and after position right by count and nulls the gap. Positions at or
     * beyond the current array length are ignored. With a 10-slot array, position 3 and count 2,
     * entries 3 to 7 move to 5 to 9 and slots 3 and 4 become null.
     */
    public final void insertCacheGap(int position, int count) {
        ItemCache cache = viewCache;
        if (cache == null || cache.items == null || position >= ((ParcelableIntArray[]) cache.items).length) {
            return;
        }
        cache.ensureCapacity(position + count);
        ParcelableIntArray[] items = (ParcelableIntArray[]) cache.items;
        System.arraycopy(items, position, items, position + count,
                items.length - position - count);
        Arrays.fill((ParcelableIntArray[]) cache.items, position, position + count, null);
    }

    /**
     * Shifts entries after the removed range left by count and nulls the last count slots. With a
     * 10-slot array, position 3 and count 2, entries 5 to 9 move to 3 to 7 and slots 8 and 9
     * become null.
     */
    public final void removeCacheRange(int position, int count) {
        ItemCache cache = viewCache;
        if (cache == null || cache.items == null || position >= ((ParcelableIntArray[]) cache.items).length) {
            return;
        }
        cache.ensureCapacity(position + count);
        ParcelableIntArray[] items = (ParcelableIntArray[]) cache.items;
        System.arraycopy(items, position + count, items, position,
                items.length - position - count);
        ParcelableIntArray[] updated = (ParcelableIntArray[]) cache.items;
        Arrays.fill(updated, updated.length - count, updated.length, null);
    }
}

package com.mivivia.android.thirdparty.tvrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.core.BehaviorLayoutParams;
import app.core.GridLayoutManager3;
import app.core.HashUtils;
import app.core.ItemCache;
import app.core.LaneInfo;
import app.core.LaneState;
import app.core.ParcelableIntArray;
import app.core.Recycler;
import app.core.RecyclerState;
import app.core.SavedRectState;
import app.core.SavedState;

/**
 * Lane-based layout manager. It keeps one Rect per lane in currentState and a per-position
 * ItemCache, and it adopts state restored by v0 on the next q0 pass.
 */
public abstract class BaseLayoutManager extends TwoWayLayoutManager {
    public LaneState currentState;
    public ItemCache viewCache;
    public LaneState pendingState;
    public ItemCache pendingCache;

    /**
     * Returning zero makes q0 skip building lane state.
     */
    public abstract int getLaneCount();

    public abstract void onChildPosition(int position);

    /**
     * Multiplier applied to laneSize in layoutChildWithOffset; the default is one lane.
     */
    public int getChildSpanUnits(View child) {
        return 1;
    }

    public void onPrepareChild(View view, int direction) {
        int position = GridLayoutManager3.getPosition(view);
        onChildPosition(position);
    }

    public void onChildAttached(View view) {
    }

    @Override
    public final void W0(View view, int direction) {
        onChildPosition(GridLayoutManager3.getPosition(view));
        D(view);
        // This path is not supported and always fails.
        throw new NullPointerException();
    }

    @Override
    public void e1(View view, int direction) {
        GridLayoutManager3.getPosition(view);
        onPrepareChild(view, direction);
        LaneState lanesState = currentState;
        int width = F(view);
        int height = E(view);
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
    public final void g1(View view, int direction) {
        onChildAttached(view);
        layoutChildWithOffset(view);
    }

    public void layoutChildWithOffset(View view) {
        // laneSize times span, truncated to int. For example, 120.5 times 2 gives 241.
        int offset = (int) (currentState.laneSize * getChildSpanUnits(view));
        X(view, 0, o - N() - K() - offset);
    }

    @Override
    public boolean h(BehaviorLayoutParams lp) {
        // Accepts params only when height is -1 (MATCH_PARENT), which w() always produces.
        return lp.height == -1;
    }

    @Override
    public final void k0(RecyclerView recyclerView, int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 1);
        d1();
    }

    @Override
    public final void l0(RecyclerView recyclerView) {
        // Every cached entry is dropped, while the array keeps its length.
        ItemCache cache = viewCache;
        if (cache != null && cache.items != null) {
            Arrays.fill((ParcelableIntArray[]) cache.items, null);
        }
        d1();
    }

    @Override
    public final void m0(RecyclerView recyclerView, int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 4);
        d1();
    }

    @Override
    public final void n0(RecyclerView recyclerView, int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 2);
        d1();
    }

    @Override
    public final void o0(int positionStart, int itemCount) {
        updateCacheForChange(positionStart, itemCount, 3);
        d1();
    }

    @Override
    public final void q0(Recycler recycler, RecyclerState state) {
        // Restored state is applied once and then cleared, so later passes do not reapply it.
        boolean hasPendingState = pendingState != null;
        if (hasPendingState) {
            currentState = pendingState;
            viewCache = pendingCache;
            pendingState = null;
            pendingCache = null;
        }
        int laneCount = getLaneCount();
        boolean rebuilt = false;
        // Lanes are considered only when the lane count, n and o are all non-zero.
        if (laneCount != 0 && n != 0 && o != 0) {
            LaneState oldState = currentState;
            boolean canAvoidRebuild = false;
            if (oldState != null) {
                int currentLaneCount = getLaneCount();
                // A float division, so 1000 px over 3 lanes gives 333.33.
                float spaceSize = o - N() - K();
                float laneSize = spaceSize / currentLaneCount;
                // Reuse requires horizontal orientation, the same lane count and an exactly equal
                // laneSize; any size change forces a rebuild.
                canAvoidRebuild = !oldState.vertical
                        && ((Rect[]) oldState.lanes).length == currentLaneCount
                        && oldState.laneSize == laneSize;
            }
            if (!canAvoidRebuild) {
                rebuilt = true;
                currentState = new LaneState(this, laneCount);
                SavedState saved = p;
                int saveFlags = saved != null ? saved.flags : q;
                // With no saved position (-1), the position from b1() and its view's offset are
                // stored in q and r for the fill.
                boolean hasSavedPosition = saveFlags != -1;
                if (!hasSavedPosition) {
                    int targetPosition = b1();
                    View targetView = t(targetPosition);
                    int targetOffset = targetView != null ? D(targetView) : 0;
                    q = targetPosition;
                    r = targetOffset;
                }
                if (viewCache == null) {
                    viewCache = new ItemCache();
                }
                // With matching orientation and lane size, entries are kept and only their
                // measurements are reset. Otherwise every slot is nulled.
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
        // Nothing is laid out until lane state exists.
        if (currentState == null) {
            return;
        }
        int itemCount = state.getItemCount();
        ItemCache cache = viewCache;
        if (cache != null) {
            cache.itemCount = itemCount;
        }
        int remaining = Z0(state);
        // A pass that only adopted restored lanes, without rebuilding, skips the fill.
        if (remaining > 0 && (rebuilt || !hasPendingState)) {
            int offset = p != null ? 0 : (r == 0 && b1() > 0 ? s : r);
            fillLayout(remaining, offset, recycler);
        }
        // After filling, each lane collapses to zero length at its start edge, and the cached
        // edges are invalidated before super.q0 runs.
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
        super.q0(recycler, state);
    }

    public abstract void fillLayout(int remaining, int offset, Recycler recycler);

    @Override
    public final void v0(Parcelable state) {
        SavedRectState rectState = (SavedRectState) state;
        // Lanes are restored only when rects exist and the ratio is positive; the super state is
        // restored either way.
        if (rectState.rects != null && rectState.ratio > 0.0f) {
            pendingState = new LaneState(rectState.mode, rectState.rects, rectState.ratio);
            pendingCache = rectState.items;
        }
        super.v0(rectState.superState);
    }

    @Override
    public final Parcelable w0() {
        Parcelable superState = super.w0();
        SavedRectState rectState = new SavedRectState((SavedState) superState);
        int size = currentState != null ? ((Rect[]) currentState.lanes).length : 0;
        rectState.rects = new Rect[size];
        for (int i = 0; i < size; i++) {
            Rect rect = new Rect();
            rect.set(((Rect[]) currentState.lanes)[i]);
            rectState.rects[i] = rect;
        }
        // The ratio carries laneSize. With no lane state it is 0, which v0 rejects.
        rectState.mode = 1;
        rectState.ratio = currentState != null ? currentState.laneSize : 0.0f;
        rectState.items = viewCache;
        return rectState;
    }

    @Override
    public BehaviorLayoutParams u() {
        return new BehaviorLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public BehaviorLayoutParams v(Context context, AttributeSet attributeSet) {
        return new BehaviorLayoutParams(context, attributeSet);
    }

    @Override
    public BehaviorLayoutParams w(ViewGroup.LayoutParams lp) {
        // lp must be a MarginLayoutParams, or the cast throws ClassCastException. Height is forced
        // to -1 so the result passes h().
        BehaviorLayoutParams layoutParams = new BehaviorLayoutParams((ViewGroup.MarginLayoutParams) lp);
        layoutParams.width = lp.width;
        layoutParams.height = -1;
        return layoutParams;
    }

    /**
     * Direction 1 tests against the largest lane start plus a guard; otherwise it tests against
     * the smallest lane end minus a guard. The guard is L() or M() when positive, else 20.
     */
    @Override
    public final boolean V0(int direction, int position) {
        boolean result;
        if (direction == 1) {
            int margin = L();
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
            result = leading + guard > position;
        } else {
            int margin = M();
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
            result = trailing - guard < position;
        }
        return result;
    }

    /**
     * Shifts every lane along the scroll axis and invalidates the cached inner edges, so V0
     * recomputes them.
     */
    @Override
    public final void Y(int offset) {
        LaneState lanesState = currentState;
        for (int i = 0; i < ((Rect[]) lanesState.lanes).length; i++) {
            Rect rect = ((Rect[]) lanesState.lanes)[i];
            boolean vertical = lanesState.vertical;
            rect.offset(vertical ? 0 : offset, vertical ? offset : 0);
            lanesState.invalidateEdges();
        }
        lanesState.invalidateEdges();
        super.Y(offset);
    }

    @Override
    public final void i1(Recycler recycler, RecyclerState state) {
        // Lanes are snapshotted into savedLanes and copied back after super.i1, so lane changes
        // made during that call do not persist.
        for (int i = 0; i < ((Rect[]) currentState.lanes).length; i++) {
            ((Rect[]) currentState.savedLanes)[i].set(((Rect[]) currentState.lanes)[i]);
        }
        super.i1(recycler, state);
        for (int i = 0; i < ((Rect[]) currentState.lanes).length; i++) {
            ((Rect[]) currentState.lanes)[i].set(((Rect[]) currentState.savedLanes)[i]);
        }
    }

    /**
     * Returns null when there is no cache, or the position is negative or past the end.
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
        // Measurements from positionStart onward are reset before shifting.
        clearCacheFrom(positionStart);
        int mode = HashUtils.toMode(changeType);
        if (mode == 0) {
            insertCacheGap(positionStart, itemCount);
        } else if (mode == 1) {
            removeCacheRange(positionStart, itemCount);
        } else if (mode == 3) {
            // Removes one entry at positionStart and opens a null slot at index itemCount; the
            // removed entry is not reinserted.
            removeCacheRange(positionStart, 1);
            insertCacheGap(itemCount, 1);
        }
        // E0() is called only when the changed range overlaps b1() through c1().
        boolean affectsVisibleRange = positionStart + itemCount > b1() && positionStart <= c1();
        if (affectsVisibleRange) {
            E0();
        }
    }

    /**
     * Entries stay in place, but width and height become -1 and values are dropped.
     */
    public final void clearCacheFrom(int position) {
        ItemCache cache = viewCache;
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

    public final void insertCacheGap(int position, int count) {
        ItemCache cache = viewCache;
        // A position at or past the array end is ignored.
        if (cache == null || cache.items == null || position >= ((ParcelableIntArray[]) cache.items).length) {
            return;
        }
        cache.ensureCapacity(position + count);
        ParcelableIntArray[] items = (ParcelableIntArray[]) cache.items;
        // Entries shift right by count, the last count entries fall off, and the gap is nulled.
        // With length 4, [a,b,c,d] with an insert at 1 of count 2 becomes [a,null,null,b].
        System.arraycopy(items, position, items, position + count,
                items.length - position - count);
        Arrays.fill((ParcelableIntArray[]) cache.items, position, position + count, null);
    }

    public final void removeCacheRange(int position, int count) {
        ItemCache cache = viewCache;
        if (cache == null || cache.items == null || position >= ((ParcelableIntArray[]) cache.items).length) {
            return;
        }
        cache.ensureCapacity(position + count);
        ParcelableIntArray[] items = (ParcelableIntArray[]) cache.items;
        // Entries shift left by count and the tail is nulled. [a,b,c,d] with a removal at 1 of
        // count 1 becomes [a,c,d,null].
        System.arraycopy(items, position + count, items, position,
                items.length - position - count);
        ParcelableIntArray[] updated = (ParcelableIntArray[]) cache.items;
        Arrays.fill(updated, updated.length - count, updated.length, null);
    }
}

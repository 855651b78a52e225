/*
 * A TV RecyclerView that takes over up/down focus movement across a leading block of header items
 * and the grid that follows, and scrolls so the focused row stays aligned. dispatchUnhandledMove
 * and focusSearch turn a key press into a target adapter position through findGridEntryFromHeader,
 * findNextRowItem or findPreviousRowItem, using headerItemCount and the GridLayoutManager span
 * count. The target then goes to focusPosition, focusPositionSelected or focusPositionAndScroll,
 * which focus a laid-out view at once or select, scroll and post a deferred task. pendingPosition,
 * pendingScroll and pendingRowAlign are shared state: while pendingPosition is set, row alignment
 * is suppressed. delegateFocusScrollToSystem switches between a mode where this class positions
 * and aligns rows itself and one where only the down target is chosen here.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;
import com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

import app.core.ViewUtils;
import app.core.CollectionUtils;
import app.core.DispatchTask;
import app.core.HashUtils;
import app.core.ItemScrollTask;
import app.core.RowAlignTask;
import app.core.ScrollTask;
import app.core.ScrollTracker;

/**
 * TvRecyclerView 子类，覆盖 {@link #dispatchUnhandledMove(View, int)} 与 {@link #focusSearch(View, int)}，
 * 接管 Header 与 Grid 之间以及 Grid 行间的 ↑/↓ 焦点移动，并负责行对齐滚动。
 *
 * <p>↓ 键：
 * <ol>
 *   <li>焦点在 Header 区域：移到下一个 Header 项或首个 Grid 元素。</li>
 *   <li>焦点在 Grid 区域：移到下一行同列元素；下一行不足时移到最后一项，已在最后一行时拦截。</li>
 * </ol>
 * ↑ 键先交给系统 FocusFinder，找不到时再按位置计算目标。
 */
public final class MemoryFocusGridRecyclerView extends TvRecyclerView {

    // ── 配置常量 ──────────────────────────────────────────────────────────────

    public static final int FOCUSED_CHILD_SCROLL_EXTRA_INSET_PX = 0;

    // ── 可配置字段 ────────────────────────────────────────────────────────────

    /** 列表开头 Header 项的数量，0 = 无 header。 */
    public int headerItemCount;

    /**
     * 为 {@code true} 时焦点滚动交给系统处理；↓ 键的目标项仍由本类定位。
     */
    public boolean delegateFocusScrollToSystem;

    /** 是否启用行焦点居中平移。默认启用。 */
    public boolean rowFocusCenterEnabled_ = true;

    /** 是否启用最小化焦点位移。默认禁用。 */
    public boolean minimalFocusScrollEnabled_;

    // ── 内部字段 ──────────────────────────────────────────────────────────────

    /** 非 -1 时表示等待布局完成后聚焦的目标 position。 */
    public int pendingPosition = -1;
    /**
     * Task posted by scheduleScrollToPosition, kept so it can be removed before a replacement is
     * posted or when work is cancelled; null when nothing is outstanding.
     */
    public DispatchTask pendingScroll;
    /**
     * Task posted by scheduleRowAlign; at most one is queued because scheduleRowAlign cancels the
     * previous one first.
     */
    public RowAlignTask pendingRowAlign;
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /** 实际使用的焦点位移 inset，在 onAttachedToWindow 中确定。 */
    public int scrollInsetPx;
    /** 焦点 view 尚未放大时用于估算缩放的 fallback 值。 */
    public float focusZoomScaleFallback = 1.1f;
    /** 焦点位移额外 inset（px），≤0 时使用 dimen 默认值。 */
    public int focusScrollExtraInsetPx;

    /**
     * Returns the view itself when it is focusable and visible, otherwise the first focusable
     * descendant gathered by addFocusables. Every caller falls back to the item view when this
     * yields null.
     */
    public static View findFocusable(View view) {
        if (view.isFocusable() && view.getVisibility() == View.VISIBLE) return view;
        final ArrayList<View> found = new ArrayList<>();
        view.addFocusables(found, View.FOCUS_UP);
        return (View) CollectionUtils.first(found);
    }

    /** 设置 headerItemCount。 */
    public void setHeaderItemCount(int count) {
        this.headerItemCount = count;
    }

    public int getHeaderItemCount() {
        return headerItemCount;
    }

    /** 设置是否将焦点滚动委托给系统。 */
    public void setDelegateFocusScrollToSystem(boolean delegate) {
        // Returning early on an unchanged value avoids cancelling queued work for nothing.
        if (this.delegateFocusScrollToSystem == delegate) return;
        this.delegateFocusScrollToSystem = delegate;
        if (delegate) {
            // 委托给系统时关闭最小化滚动，避免逻辑冲突
            minimalFocusScrollEnabled_ = false;
            // Queued scroll and row-align tasks from the self-managed mode are dropped so they
            // cannot move the list after scrolling is handed to the system.
            cancelPendingScroll();
            cancelPendingRowAlign();
        }
    }

    public boolean getDelegateFocusScrollToSystem() {
        return delegateFocusScrollToSystem;
    }

    /** 焦点缩放 fallback 值（焦点 view 尚未放大时使用）。 */
    public void setFocusZoomScaleFallback(float scale) {
        this.focusZoomScaleFallback = scale;
    }

    public float getFocusZoomScaleFallback() {
        return focusZoomScaleFallback;
    }

    /** 设置是否启用行居中平移（默认启用）。 */
    public void setRowFocusCenterEnabled(boolean enabled) {
        rowFocusCenterEnabled_ = enabled;
    }

    public boolean getRowFocusCenterEnabled() {
        return rowFocusCenterEnabled_;
    }

    /** 设置是否启用最小化焦点位移（默认禁用）。 */
    public void setMinimalFocusScrollEnabled(boolean enabled) {
        minimalFocusScrollEnabled_ = enabled;
    }

    public boolean getMinimalFocusScrollEnabled() {
        return minimalFocusScrollEnabled_;
    }

    /**
     * 覆盖焦点位移额外 inset。
     * 在 {@link #onAttachedToWindow()} 时生效；≤0 则使用 dimen 默认值。
     */
    public void setFocusScrollExtraInsetPx(int px) {
        this.focusScrollExtraInsetPx = px;
    }

    public int getFocusScrollExtraInsetPx() {
        return focusScrollExtraInsetPx;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resolved once per attach, so a later setFocusScrollExtraInsetPx call only takes effect
        // on the next attach; a value of 0 or less selects the dimen resource.
        scrollInsetPx = focusScrollExtraInsetPx > 0
                ? focusScrollExtraInsetPx
                : getResources().getDimensionPixelSize(R.dimen.grid_focus_scroll_extra_inset);
    }

    @Override
    public void onDetachedFromWindow() {
        // Queued tasks are removed before detaching so none runs against a list that is no longer
        // in a window.
        cancelPendingRowAlign();
        cancelPendingScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Reapplies the constructor's focus setup after inflation so the list itself never holds
        // focus and its children are offered focus first.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    // ── dispatchUnhandledMove / focusSearch ─────────────────────────

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // In delegated mode only DOWN is handled here: a header target comes first, then
        // findNextRowItem with targetedScroll true, which may select and scroll toward an
        // off-screen row while focus stays put.
        if (delegateFocusScrollToSystem) {
            if (direction == FOCUS_DOWN) {
                View next = findGridEntryFromHeader(focused);
                if (next == null) {
                    next = findNextRowItem(focused, true);
                }
                if (next != null) {
                    // The move is consumed in both branches; when next equals focused (last grid
                    // row) returning true keeps focus where it is.
                    if (next != focused) {
                        next.requestFocus();
                        return true;
                    }
                    return true;
                }
                // Grid 区域内 ↓ 无目标时拦截
                final View container = findContainingItemView(focused);
                // With no containing item the position is -1, which falls through to super; a grid
                // item with no target consumes the key so DOWN never leaves the grid, while header
                // items still fall through.
                if ((container != null ? ViewUtils.adapterPositionOf(container) : -1) >= headerItemCount) {
                    return true;
                }
            }
            return super.dispatchUnhandledMove(focused, direction);
        }
        // In self-managed mode findNextRowItem runs with targetedScroll false, so it returns null
        // for an ordinary next-row move unless minimal scrolling is on, and super handles the
        // move.
        if (direction == FOCUS_DOWN) {
            final View next = findNextRowItem(focused, false);
            if (next != null) {
                if (next != focused) {
                    next.requestFocus();
                    return true;
                }
                return true;
            }
        }
        if (direction == FOCUS_UP) {
            // findPreviousRowItem tries the platform FocusFinder before computing a position, so
            // most UP moves inside the visible grid come from it.
            final View previous = findPreviousRowItem(focused);
            if (previous != null) {
                if (previous != focused) {
                    previous.requestFocus();
                }
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Mirrors dispatchUnhandledMove for the delegated mode, additionally calling
        // syncFocusedColumn on both the source and the chosen view before returning it.
        if (delegateFocusScrollToSystem) {
            if (direction == FOCUS_DOWN) {
                final View fromHeader = findGridEntryFromHeader(focused);
                if (fromHeader != null) {
                    syncFocusedColumn(focused);
                    syncFocusedColumn(fromHeader);
                    return fromHeader;
                }
                final View next = findNextRowItem(focused, true);
                if (next != null) {
                    syncFocusedColumn(focused);
                    syncFocusedColumn(next);
                    return next;
                }
                final View container = findContainingItemView(focused);
                if ((container != null ? ViewUtils.adapterPositionOf(container) : -1) >= headerItemCount) {
                    syncFocusedColumn(focused);
                    // Returning the current view for a grid item with no target keeps focus in
                    // place instead of letting the search leave the list.
                    return focused;
                }
            }
            return super.focusSearch(focused, direction);
        }
        if (direction == FOCUS_DOWN) {
            final View next = findNextRowItem(focused, false);
            if (next != null) {
                return next;
            }
        }
        if (direction == FOCUS_UP) {
            final View previous = findPreviousRowItem(focused);
            if (previous != null) {
                return previous;
            }
        }
        final View result = super.focusSearch(focused, direction);
        // 焦点不离开列表；↓ 找不到目标时保持当前焦点
        if (result == this || result == null && direction == FOCUS_DOWN) {
            return focused;
        }
        return result;
    }

    public MemoryFocusGridRecyclerView(Context context) {
        this(context, null);
    }

    public MemoryFocusGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryFocusGridRecyclerView(Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelectedItemAtCentered(false);

        // ── 锁住焦点系统 ──
        // RecyclerView 自身不可聚焦，焦点一律落在子 view 上。
        setFocusable(false);
        setFocusableInTouchMode(false);
        // FOCUS_AFTER_DESCENDANTS：优先投递给子 view；RecyclerView 自身仅当无子 view 可接收时才响应焦点。
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    // ── scrollBy instrumented for CPU time measurement ──────────────────────

    @Override
    public void scrollBy(int dx, int dy) {
        // The detail string is built before the scroll, so it records the child count and scroll
        // state as they were when the call started; timing is recorded in finally even if super
        // throws.
        final ScrollTracker tracker = ScrollTracker.instance;
        final String detail = "dx=" + dx + " dy=" + dy + " children=" + getChildCount() + " state=" + getScrollState();
        final long start = SystemClock.elapsedRealtime();
        try {
            super.scrollBy(dx, dy);
        } finally {
            HashUtils.recordElapsed(start, tracker, "library_scrollBy", detail);
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Same timing pattern as scrollBy, wrapped around measurement.
        final ScrollTracker tracker = ScrollTracker.instance;
        final String detail = "children=" + getChildCount();
        final long start = SystemClock.elapsedRealtime();
        try {
            super.onMeasure(widthSpec, heightSpec);
        } finally {
            HashUtils.recordElapsed(start, tracker, "library_measure", detail);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same timing pattern as scrollBy, wrapped around layout.
        final ScrollTracker tracker = ScrollTracker.instance;
        final String detail = "changed=" + changed + " children=" + getChildCount();
        final long start = SystemClock.elapsedRealtime();
        try {
            super.onLayout(changed, l, t, r, b);
        } finally {
            HashUtils.recordElapsed(start, tracker, "library_layout", detail);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // In self-managed mode with row centering, the request is always consumed so the default
        // scroll-into-view never moves the list; a row alignment is scheduled instead, unless a
        // deferred focus is pending or minimal scrolling is on, in which case nothing scrolls
        // here.
        if (!delegateFocusScrollToSystem && rowFocusCenterEnabled_) {
            // 由行对齐逻辑负责滚动，屏蔽系统的 scroll-into-view
            if (pendingPosition != -1 || minimalFocusScrollEnabled_) {
                return true;
            }
            scheduleRowAlign(false);
            return true;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    // ── onScrollStateChanged ─────────────────────────────────────────

    /** 滚动停止后安排一次行居中对齐。 */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // In delegated mode, or with minimal scrolling on, settling after a scroll triggers no
        // alignment.
        if (delegateFocusScrollToSystem) return;
        if (minimalFocusScrollEnabled_) return;
        // Only a fully settled list with no deferred focus gets a smooth alignment pass.
        if (state == SCROLL_STATE_IDLE && rowFocusCenterEnabled_ && pendingPosition == -1) {
            scheduleRowAlign(true);
        }
    }

    /**
     * 按 dy 执行行居中滚动；正在布局或滚动时改为下一帧重试。
     */
    public boolean scrollRowToCenter(int dy, int duration, boolean instant) {
        // Scrolling during a layout pass is not allowed, so the work is retried next frame;
        // scheduleRowAlign skips posting while pendingPosition is set.
        if (isComputingLayout()) {
            scheduleRowAlign(false);
            return true;
        }
        if (getScrollState() != SCROLL_STATE_IDLE) {
            ScrollTracker.instance.logEvent("library_row_center_defer",
                    "dy=" + dy + " computing=" + isComputingLayout() + " state=" + getScrollState()
                            + " children=" + getChildCount());
            scheduleRowAlign(false);
            return true;
        }
        // The timed call runs a ScrollTask built from this list, the instant flag, dy and
        // duration; its returned object is cast to Boolean and unboxed as this method's result.
        return (Boolean) ScrollTracker.instance.timeCall(
                instant ? "library_instant_scroll" : "library_row_center", "gameLibrary",
                "dy=" + dy + " children=" + getChildCount(), new ScrollTask(this, instant, dy, duration));
    }

    /** 计算焦点 view 的滚动 inset：scrollInsetPx 加上放大后超出原高度的一半。 */
    public int computeFocusInset(View view) {
        // A view that has not been laid out gives no height to scale, so only the base inset is
        // used.
        final int height = view.getHeight();
        if (height <= 0) {
            return scrollInsetPx;
        }
        final float scale;
        // The scale is the current scaleX when the view is already enlarged, the fallback when it
        // has focus but has not grown yet, and 1 otherwise. Example: height 200, scale 1.1, grow =
        // (0.1 × 200) / 2 = 10, so with scrollInsetPx 24 the result is 34.
        if (view.getScaleX() > 1.0f) {
            scale = view.getScaleX();
        } else if (view.hasFocus()) {
            scale = focusZoomScaleFallback;
        } else {
            scale = 1.0f;
        }
        int extra = 0;
        if (scale > 1.0f) {
            final int grow = (int) ((scale - 1.0f) * height / 2.0f);
            if (grow >= 0) {
                extra = grow;
            }
        }
        return extra + scrollInsetPx;
    }

    // ── 最小化滚动定位 ─────────────────────────────────────────────────────

    /**
     * 焦点在 Header 区域时查找 ↓ 方向的下一个 Header 项或首个 Grid 元素。
     */
    public View findGridEntryFromHeader(View current) {
        // Without headers there is nothing to do here, and callers go on to findNextRowItem.
        if (headerItemCount <= 0) return null;
        final View container = findContainingItemView(current);
        if (container == null) return null;
        final int pos = ViewUtils.adapterPositionOf(container);
        // Only items inside the header block are handled; grid items and unpositioned views return
        // null.
        if (pos == NO_POSITION || pos >= headerItemCount) return null;

        final RecyclerView.LayoutManager lm = getLayoutManager();
        final GridLayoutManager glm = lm instanceof GridLayoutManager ? (GridLayoutManager) lm : null;
        final int spanCount = glm != null ? glm.getSpanCount() : 1;
        final int headerCount = headerItemCount;
        final RecyclerView.Adapter<?> ad = getAdapter();
        final int count = ad != null ? ad.getItemCount() : 0;

        Integer target = null;
        // pos < count - 1 excludes the final adapter item, which has nothing below it.
        if (count > 0 && spanCount > 0 && pos >= 0 && pos < count - 1) {
            if (pos < headerCount) {
                // A header that is not the last one moves to the next header; the last header
                // moves to the first grid item when the grid is non-empty. Example: headerCount 2,
                // pos 1, count 10 gives target 2.
                if (pos < headerCount - 1) {
                    target = pos + 1;
                } else {
                    if (count > headerCount) target = headerCount;
                }
            } else {
                final int next = pos + (spanCount >= 1 ? spanCount : 1);
                if (next < count) target = next;
            }
        }
        if (target != null) {
            // Focuses the target directly when it is laid out, otherwise starts a scroll and
            // deferred focus.
            return focusPosition(current, target);
        }
        return null;
    }

    /**
     * 查找 ↓ 方向的下一个可聚焦 view。
     *
     * @param targetedScroll 为 {@code true} 时目标不可见会先选中并滚动到目标行；
     *                       为 {@code false} 时由 {@code minimalFocusScrollEnabled_} 决定是否继续查找下一项
     */
    public View findNextRowItem(View current, boolean targetedScroll) {
        // The position comes from the enclosing item view; when current is not inside an item,
        // current's own position is used.
        final View focused = findContainingItemView(current);
        final int pos = ViewUtils.adapterPositionOf(focused != null ? focused : current);
        if (pos == NO_POSITION) return null;

        final RecyclerView.LayoutManager lm = getLayoutManager();
        final GridLayoutManager glm = lm instanceof GridLayoutManager ? (GridLayoutManager) lm : null;
        final int spanCount = glm != null ? glm.getSpanCount() : 1;
        final RecyclerView.Adapter<?> ad = getAdapter();
        final int count = ad != null ? ad.getItemCount() : 0;
        final int headerCount = headerItemCount;

        // 定位下一行同列的 item；已在最后一行时取自身，下一行不足时取最后一项
        Integer target = null;
        // This first pass handles only the last two grid rows. Example: headerCount 1, span 4,
        // count 10 gives gridCount 9 and lastRow 2. pos 9 is in row 2, so target = pos. pos 6 is
        // in row 1 and 6 + 4 > 9, so target = 9. pos 2 has a full row below it, so target stays
        // null.
        if (count > 0 && spanCount > 0 && pos >= headerCount && pos < count) {
            final int lastIndex = count - 1;
            final int gridStart = headerCount;
            final int gridCount = count - gridStart;
            if (gridCount > 0) {
                final int sc = spanCount < 1 ? 1 : spanCount;
                final int currentRow = (pos - gridStart) / sc;
                final int lastRow = (gridCount - 1) / sc;
                if (currentRow >= lastRow) {
                    target = pos;
                } else if (pos + sc > lastIndex) {
                    target = lastIndex;
                }
            }
        }

        if (target != null) {
            // target is unboxed for this numeric comparison, so equal positions mean the focus is
            // already on the last row.
            if (target == pos) {
                // 已在最后一行：保持当前焦点，无需滚动
                cancelPendingScroll();
                cancelPendingRowAlign();
                return current;
            }
            return targetedScroll ? focusPositionSelected(current, target) : focusPosition(current, target);
        }

        // 未找到目标时，仅在最小化位移或强制预滚动下继续查找下一项
        if (!minimalFocusScrollEnabled_ && !targetedScroll) return null;

        target = null;
        final int headerCount2 = headerItemCount;
        // The second pass repeats the header-to-grid step of findGridEntryFromHeader and otherwise
        // moves one full row down. Example: span 4, pos 2 gives target 6 when count exceeds 6.
        if (count > 0 && spanCount > 0 && pos >= 0 && pos < count - 1) {
            if (pos < headerCount2) {
                if (pos < headerCount2 - 1) {
                    target = pos + 1;
                } else {
                    if (count > headerCount2) target = headerCount2;
                }
            } else {
                final int s = spanCount >= 1 ? spanCount : 1;
                final int next = pos + s;
                if (next < count) target = next;
            }
        }

        if (target != null) {
            // targetedScroll selects and aligns the row while keeping focus on current when the
            // target is off-screen; otherwise focusPosition schedules a deferred focus.
            return targetedScroll ? focusPositionSelected(current, target) : focusPosition(current, target);
        }
        return null;
    }

    /**
     * 在 {@code current} 的同一 grid 列中找 ↑ 方向的上一个可聚焦 view。
     */
    public View findPreviousRowItem(View current) {
        final View focused = findContainingItemView(current);
        final int pos = ViewUtils.adapterPositionOf(focused != null ? focused : current);
        if (pos == NO_POSITION) return null;

        final RecyclerView.LayoutManager lm = getLayoutManager();
        final GridLayoutManager glm = lm instanceof GridLayoutManager ? (GridLayoutManager) lm : null;
        final int spanCount = glm != null ? glm.getSpanCount() : 1;

        // 先用系统 FocusFinder 查找 ↑ 方向
        final View next = FocusFinder.getInstance().findNextFocus(this, current, FOCUS_UP);
        if (next != null && next != this) {
            cancelPendingScroll();
            return next;
        }

        // 系统找不到时按位置计算上一行同列或 Header 最后一项
        final int headerCount = headerItemCount;
        final RecyclerView.Adapter<?> ad = getAdapter();
        final int count = ad != null ? ad.getItemCount() : 0;

        Integer target = null;
        // Position 0 has nothing above it. A header steps back one item; a grid item steps back
        // one span, or to the last header when that would cross into the headers. Example:
        // headerCount 2, span 4: pos 7 gives 3, and pos 4 gives 1. Without headers, the first grid
        // row gets no target.
        if (count > 0 && spanCount > 0 && pos > 0 && pos < count) {
            if (pos < headerCount) {
                target = pos - 1;
            } else {
                final int sc = spanCount < 1 ? 1 : spanCount;
                final int prev = pos - sc;
                if (prev >= headerCount) {
                    target = prev;
                } else {
                    if (headerCount > 0) target = headerCount - 1;
                }
            }
        }
        if (target != null) {
            final int finalTarget = target;
            final int headerCount2 = headerItemCount;
            final boolean canScrollUp = canScrollVertically(-1);
            // A header target while the list is already at its top returns null, leaving the move
            // to the default handling.
            if (finalTarget < headerCount2 && !canScrollUp) {
                cancelPendingScroll();
                return null;
            }

            final RecyclerView.LayoutManager lm2 = getLayoutManager();
            // A laid-out target is focused at once; otherwise focusPositionAndScroll scrolls
            // toward it and may return current for now.
            View view = lm2 != null ? lm2.findViewByPosition(finalTarget) : null;
            if (view == null) {
                return focusPositionAndScroll(current, finalTarget);
            }
            cancelPendingScroll();
            View focusable = findFocusable(view);
            return focusable != null ? focusable : view;
        }
        return null;
    }

    // ── 预滚动 ────────────────────────────────────────────────────────────

    /** 下一帧处理 position 的延迟聚焦。 */
    public void scheduleScrollToPosition(int position) {
        // Only one deferred focus is kept: the old task is removed before the new one is posted
        // for the next animation frame.
        if (pendingScroll != null) removeCallbacks(pendingScroll);
        pendingScroll = new DispatchTask(position, 4, this);
        postOnAnimation(pendingScroll);
    }

    public void cancelPendingScroll() {
        if (pendingScroll != null) removeCallbacks(pendingScroll);
        pendingScroll = null;
        // Clearing pendingPosition here releases the gate checked by scheduleRowAlign,
        // requestChildRectangleOnScreen and onScrollStateChanged.
        pendingPosition = -1;
    }

    public void cancelPendingRowAlign() {
        if (pendingRowAlign != null) removeCallbacks(pendingRowAlign);
        pendingRowAlign = null;
    }

    /**
     * 安排下一帧执行行居中对齐；有待聚焦的 position 时跳过。
     */
    public void scheduleRowAlign(boolean smooth) {
        // While a deferred focus is pending, alignment is skipped so it cannot fight the scroll
        // toward that position.
        if (pendingPosition != -1) return;
        cancelPendingRowAlign();
        pendingRowAlign = new RowAlignTask(2, this, smooth);
        postOnAnimation(pendingRowAlign);
    }

    /**
     * 将 position 所在行对齐到视口底部（保留 inset）。
     * 行高未知时先滚动到该位置；正在布局或滚动时改为下一帧重试。
     */
    public boolean alignRowToPosition(int position, int padding, int viewHeight) {
        // Needs a vertically scrolling LinearLayoutManager; GridLayoutManager qualifies because it
        // extends LinearLayoutManager.
        if (getLayoutManager() == null || !getLayoutManager().canScrollVertically()) return false;

        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        final LinearLayoutManager lm = layoutManager instanceof LinearLayoutManager
                ? (LinearLayoutManager) layoutManager : null;
        if (lm == null) return false;

        final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableHeight <= 0) return false;  // View 尚未完成 layout，跳过

        final View focused = lm.findViewByPosition(position);
        // The row height comes from the argument, then the target view, then the first laid-out
        // child whose position is outside the headers and whose height is positive.
        int actualItemHeight = viewHeight > 0
                ? viewHeight
                : (focused != null ? focused.getHeight() : 0);

        if (actualItemHeight <= 0) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                final View child = getChildAt(i);
                final int childPos = ViewUtils.adapterPositionOf(child);
                if (childPos >= headerItemCount && child.getHeight() > 0) {
                    actualItemHeight = child.getHeight();
                    break;
                }
            }
        }

        // With no known row height, the list jumps to the position and posts an ItemScrollTask for
        // the next frame.
        if (actualItemHeight <= 0) {
            lm.scrollToPosition(position);
            postOnAnimation(new ItemScrollTask(lm, position, this, 0));
            return true;
        }

        // Alignment runs only outside layout and while idle; otherwise it is retried smoothly
        // through scheduleRowAlign.
        if (!isComputingLayout() && getScrollState() == SCROLL_STATE_IDLE) {
            // 至少保留 scrollInsetPx
            final int inset = padding < scrollInsetPx ? scrollInsetPx : padding;
            int targetOffset = 0;
            if (actualItemHeight > 0 && availableHeight > 0) {
                final int offset = availableHeight - actualItemHeight - (inset < 0 ? 0 : inset);
                // 防止负数
                if (offset >= 0) {
                    targetOffset = offset;
                }
            }
            final ScrollTracker tracker = ScrollTracker.instance;
            final String detail = "pos=" + position + " offset=" + targetOffset + " rowH=" + actualItemHeight
                    + " inset=" + inset;
            final long t0 = SystemClock.elapsedRealtime();
            try {
                // Stopping any running fling first keeps it from overriding the positioned scroll.
                stopScroll();
                lm.scrollToPositionWithOffset(position, targetOffset);
                postOnAnimation(new ItemScrollTask(lm, position, this, 1));
            } finally {
                HashUtils.recordElapsed(t0, tracker, "library_last_row_align", detail);
            }
            return true;
        }
        scheduleRowAlign(true);
        return true;
    }

    // ── 实际滚动 ──────────────────────────────────────────────────────────────

    /** 将 position 所在行滚动到顶部；目标在最后一行时改为底部对齐。 */
    public void alignGridToPosition(int position) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        final LinearLayoutManager lm = layoutManager instanceof LinearLayoutManager
                ? (LinearLayoutManager) layoutManager : null;
        if (lm == null) return;

        final RecyclerView.Adapter<?> adapter = getAdapter();
        final int adapterCount = adapter != null ? adapter.getItemCount() : 0;
        final RecyclerView.LayoutManager tvlm = getLayoutManager();
        final GridLayoutManager glm = tvlm instanceof GridLayoutManager ? (GridLayoutManager) tvlm : null;
        final int span = glm != null ? glm.getSpanCount() : 1;
        final int headerCnt = this.headerItemCount;
        // 最后一行：对齐到底部
        if (adapterCount > 0 && span > 0 && position >= headerCnt) {
            final int gridStart = headerCnt;
            final int gridCount = adapterCount - gridStart;
            if (gridCount > 0) {
                final int sc = span < 1 ? 1 : span;
                final int currentRow = (position - gridStart) / sc;
                final int lastRow = (gridCount - 1) / sc;
                if (currentRow == lastRow) {
                    alignRowToPosition(position, scrollInsetPx, 0);
                    return;
                }
            }
        }

        final int alignPos;
        // Header items align on their own; grid items align by the first item of their row.
        // Example: headerCnt 1, span 4, position 7 gives rowStart 1 + (6 / 4) × 4 = 5.
        if (position < headerCnt) {
            alignPos = position;
        } else {
            final int perRow = span >= 1 ? span : 1;
            final int rowStart = headerCnt + ((position - headerCnt) / perRow) * perRow;
            alignPos = rowStart;
        }
        final int netPadding = getPaddingTop();

        // 其余行/header：行首滚到顶部
        lm.scrollToPositionWithOffset(alignPos, netPadding);
    }

    // ── 焦点定位 ────────────────────────────────────────────────────────────

    /** 焦点定位：同步可见时直接设焦点，否则延迟滚动+焦点。 */
    public View focusPosition(View fallback, int targetPosition) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        // A non-null view means the target is already laid out and can take focus in this call.
        View focused = lm != null ? lm.findViewByPosition(targetPosition) : null;

        if (focused != null) {
            cancelPendingScroll();
            View focusable = findFocusable(focused);
            return focusable != null ? focusable : focused;
        } else {
            // Otherwise the scroll is started and the returned view may be the fallback until the
            // deferred task runs.
            return focusPositionAndScroll(fallback, targetPosition);
        }
    }

    /**
     * 焦点定位：目标可见时直接返回；否则设置选中位置并对齐目标行，焦点暂留在 fallback。
     */
    public View focusPositionSelected(View fallback, int targetPosition) {
        // 热路径：view 仍在视口中则立即设焦点
        RecyclerView.LayoutManager lm = getLayoutManager();
        // Same hot path as focusPosition.
        View focused = lm != null ? lm.findViewByPosition(targetPosition) : null;

        if (focused != null) {
            cancelPendingScroll();
            View focusable = findFocusable(focused);
            return focusable != null ? focusable : focused;
        } else {
            // 冷路径：取消未完成的滚动，设置选中位置并对齐目标行
            cancelPendingScroll();
            cancelPendingRowAlign();
            // The list is selected and scrolled toward the target, but pendingPosition is not set
            // and no deferred focus is posted; focus stays on the fallback view.
            setSelectedPosition(targetPosition);
            alignGridToPosition(targetPosition);
            syncFocusedColumn(fallback);
            getSelectedPosition();
            return fallback;
        }
    }

    /** 计算焦点所在的 grid 列。 */
    public void syncFocusedColumn(View focused) {
        // Views outside any item, unpositioned items and header items return early. Otherwise the
        // column is the grid index modulo the span count, e.g. headerCnt 1, span 4, pos 7 gives
        // index 6 and column 2.
        View container = findContainingItemView(focused);
        if (container == null) return;

        int pos = ViewUtils.adapterPositionOf(container);
        if (pos == NO_POSITION) {
            focused.getClass().getSimpleName().concat("@NO_POS");
            return;
        }

        RecyclerView.LayoutManager lm = getLayoutManager();
        GridLayoutManager glm = lm instanceof GridLayoutManager ? (GridLayoutManager) lm : null;
        int spanCount = 1;
        if (glm != null && glm.getSpanCount() >= 1) {
            spanCount = glm.getSpanCount();
        }

        int headerCnt = headerItemCount;
        int adapterIdx = pos - headerCnt;

        if (adapterIdx < 0) return;

        int col = adapterIdx % spanCount;
    }

    /** 焦点定位 + 滚动：先 setSelectedPosition 触发滚动，再设焦点。 */
    public View focusPositionAndScroll(View fallback, int targetPosition) {
        // Earlier work is cancelled, then pendingPosition is set before scrolling so alignment
        // requests raised by that scroll are suppressed.
        cancelPendingScroll();
        cancelPendingRowAlign();
        pendingPosition = targetPosition;

        setSelectedPosition(targetPosition);
        alignGridToPosition(targetPosition);

        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm != null) {
            // If the target is already available after the scroll, the gate is cleared and the
            // view is focused directly.
            View newView = lm.findViewByPosition(targetPosition);
            if (newView != null) {
                pendingPosition = -1;
                View focusable = findFocusable(newView);
                return focusable != null ? focusable : newView;
            }
        }

        // Otherwise focus is deferred to the next animation frame, pendingPosition stays set here,
        // and the caller keeps the fallback focused meanwhile.
        scheduleScrollToPosition(targetPosition);
        return fallback;
    }

}

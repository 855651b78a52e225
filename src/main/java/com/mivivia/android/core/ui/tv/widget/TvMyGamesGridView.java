/*
 * Vertical RecyclerView for D-pad use. When rowFocusCenterEnabled is set, it scrolls a newly
 * focused item's row to the middle of the viewport with a timed, decelerating smooth scroll. The
 * focused item is drawn last and raised by a lazily computed translationZ, and this is refreshed
 * after each layout. Horizontal scrolling is blocked: the view reports it cannot scroll sideways
 * and resets any sideways offset after layout and touch moves. firstRowPosition and
 * visibleRowCount, set by the host, mark the top row band. Pressing D-pad up on an item in that
 * band calls upNavigationListener before normal handling.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FocusChangeListener;
import app.core.MathUtils;
import app.core.MultiTask;
import app.core.SynchronizedLazy;
import app.core.Task;

/**
 * Vertical grid that centers the focused row and draws the focused item above its neighbours.
 */
public final class TvMyGamesGridView extends RecyclerView {

    public int scrollOffsetX;

    /**
     * Adapter position of the first grid item. Together with visibleRowCount it marks the top row
     * band used by dispatchKeyEvent. Items before it are never centered.
     */
    public int firstRowPosition;

    /**
     * Number of adapter positions in that top band, starting at firstRowPosition.
     */
    public int visibleRowCount = 1;

    /** Grid shape set by the screen that hosts it: columns, column spacing in px and layout style. */
    public int columnCount;
    public int columnSpacing;
    public int layoutStyle;

    /**
     * Called when D-pad up is pressed in the top band; its boolean result decides whether the key
     * is consumed.
     */
    public @Nullable Task upNavigationListener;

    public boolean rowFocusCenterEnabled;

    public @Nullable FocusChangeListener focusChangeListener;

    /**
     * Computed on first use and cached, so the raised elevation is worked out only once per view.
     */
    public final SynchronizedLazy focusedItemTranslationZLazy = new SynchronizedLazy(new MultiTask(13, this));

    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * The lazy value is read as a Number, so any numeric type works.
     */
    private float getFocusedItemTranslationZ() {
        return ((Number) this.focusedItemTranslationZLazy.getValue()).floatValue();
    }

    public TvMyGamesGridView(final Context context) {
        this(context, null);
    }

    public TvMyGamesGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.rowFocusCenterEnabled = true;
        setFocusable(true);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setNestedScrollingEnabled(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHasFixedSize(true);
        // Required for getChildDrawingOrder below to be called at all.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void onLayout(final boolean changed,
                         final int left,
                         final int top,
                         final int right,
                         final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can rebind or reorder children, so elevations are recomputed for whichever child
        // now holds focus.
        updateChildTranslationZ(findFocus());
        // Any sideways offset from layout is reset at once, keeping the grid fixed horizontally.
        if (getScrollX() != 0) {
            scrollTo(0, getScrollY());
        }
    }

    /**
     * Swaps the focused child with the last drawing slot, so it is drawn on top of its neighbours.
     * With 5 children and focus on index 1, slot 4 draws child 1 and slot 1 draws child 4, and the
     * rest keep their order.
     */
    @Override
    public int getChildDrawingOrder(final int childCount, final int i) {
        final View focused = getFocusedChild();
        if (focused == null) return i;

        final int focusedIndex = indexOfChild(focused);
        // Unusual or out-of-range indexes keep the default order.
        if (childCount <= 0 || i < 0 || i >= childCount || focusedIndex < 0 || focusedIndex >= childCount) {
            return i;
        }

        final int lastIndex = childCount - 1;
        // The focused child is already drawn last, so no swap is needed.
        if (focusedIndex == lastIndex) return i;
        if (i == lastIndex) return focusedIndex;
        if (i == focusedIndex) return lastIndex;
        return i;
    }

    @Override
    public void onDetachedFromWindow() {
        final FocusChangeListener listener = this.focusChangeListener;
        // Removing a listener from a ViewTreeObserver that is no longer alive throws, so that step
        // is skipped and only the field is cleared.
        if (listener != null && getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
        }
        this.focusChangeListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        final boolean result = super.onTouchEvent(e);
        // Touch drags could leave a sideways offset, so it is reset after each move.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollX() != 0) {
            scrollTo(0, getScrollY());
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            View focused = findFocus();
            if (focused == null) {
                focused = getFocusedChild();
            }

            if (focused != null) {
                View itemView;
                // Focus may sit on a view nested inside an item, so it is mapped back to the item
                // view that is a direct child here to get an adapter position.
                if (focused.getParent() != this) {
                    final View resolved = findContainingItemView(focused);
                    itemView = resolved != null ? resolved : getFocusedChild();
                } else {
                    itemView = focused;
                }

                final int position = itemView != null ? getChildAdapterPosition(itemView) : RecyclerView.NO_POSITION;
                final int lastVisibleRow = this.firstRowPosition + this.visibleRowCount;
                // With firstRowPosition 2 and visibleRowCount 4, positions 2 to 5 count as the top
                // band, and position 6 goes straight to default handling.
                final boolean isOnFirstVisibleRow = this.firstRowPosition <= position && position < lastVisibleRow;

                if (isOnFirstVisibleRow) {
                    final Task listener = this.upNavigationListener;
                    if (listener != null) {
                        // Only a true result consumes the key; false or no listener lets normal
                        // focus search move up.
                        final boolean handled = (boolean) listener.invoke();
                        if (handled) return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean requestChildRectangleOnScreen(final View child,
                                                 final Rect rect,
                                                 final boolean immediate) {
        // Falls back to the default scroll when centering is off, and below when the item is unbound or before
        // firstRowPosition.
        if (!this.rowFocusCenterEnabled) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }

        final View target = findContainingItemView(child);
        final View resolvedTarget = target != null ? target : child;
        final int position = getChildAdapterPosition(resolvedTarget);

        if (position != RecyclerView.NO_POSITION && position >= this.firstRowPosition) {
            return centerRowVertically(resolvedTarget, immediate);
        }

        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    /**
     * Returns true only when a scroll was started. A detached view, a view that is not a direct
     * child, an unbound position, or a row already centered all return false.
     */
    public final boolean centerRowVertically(final View view, final boolean immediate) {
        if (!isAttachedToWindow()) return false;
        if (view.getParent() != this) return false;

        final int position = getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < this.firstRowPosition) return false;

        // Usable height inside the padding; the row is centered within this space.
        final int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        final int currentOffset = computeVerticalScrollOffset();
        // The largest possible scroll offset, floored at 0 below for content shorter than the
        // viewport.
        final int maxOffset = computeVerticalScrollRange() - computeVerticalScrollExtent();
        final int limitedMaxOffset = maxOffset < 0 ? 0 : maxOffset;

        final int viewCenterY = (view.getTop() + view.getBottom()) / 2;
        final int desiredCenterInParent = getPaddingTop() + (parentHeight / 2);
        final int targetOffset;
        if (parentHeight <= 0) {
            targetOffset = currentOffset;
        } else {
            // Moves the offset by the gap between the item's centre and the viewport's centre,
            // then clamps to the scroll range. Height 1000, no padding, offset 300, item 600 to
            // 800: centre 700 against 500 gives target 500, so delta is 200.
            targetOffset = MathUtils.clamp(
                    currentOffset + (viewCenterY - desiredCenterInParent),
                    0,
                    limitedMaxOffset < 0 ? 0 : limitedMaxOffset);
        }

        final int delta = targetOffset - currentOffset;
        // A zero delta covers an already-centered row, a clamped edge row, and a zero-height
        // viewport.
        if (delta == 0) return false;

        if (immediate) {
            scrollBy(0, delta);
        } else {
            // Stops any running fling or smooth scroll so the new one starts from the current
            // offset.
            stopScroll();

            int distance = delta;
            // Despite its name, this is the viewport height, floored at 1 so the division below
            // never divides by zero.
            int rowHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            if (rowHeight < 1) rowHeight = 1;

            final int absDistance = Math.abs(distance);
            final int dpi = getResources().getDisplayMetrics().densityDpi;
            final int computedDuration;
            if (absDistance <= 0) {
                computedDuration = 0;
            } else {
                final int safeDpi = dpi < 1 ? 1 : dpi;

                double vPx = (25.0 * (double) absDistance) / (double) safeDpi;
                int vClamped = (int) Math.ceil(vPx);
                vClamped = vClamped < 1 ? 1 : vClamped;

                final int stepsByDensity = (int) Math.ceil((double) vClamped / 0.3356);
                final int stepsByHeight = (int) ((double) absDistance * 30.0 / (double) rowHeight);
                final int durationMinMs = 280;
                final int durationMaxMs = 480;

                // The larger of the two step counts, at 5 ms each. For delta 200 at 320 dpi in a
                // 1000 px viewport: 25*200/320 = 15.6 rounds up to 16, 16/0.3356 rounds up to 48
                // steps, height gives 6 steps, so 48*5 = 240 ms, clamped up to 280.
                int dt = (int) Math.ceil((double) Math.max(stepsByDensity, stepsByHeight) * 5.0);

                computedDuration = MathUtils.clamp(dt, durationMinMs, durationMaxMs);
            }

            smoothScrollBy(0, distance, this.decelerateInterpolator, computedDuration);
        }
        return true;
    }

    public final void updateChildTranslationZ(final @Nullable View focusedView) {
        // translationZ exists only from API 21; older devices just redraw, and the drawing order
        // still puts the focused item on top.
        if (Build.VERSION.SDK_INT < 21) {
            invalidate();
            return;
        }

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Every child starts at 0, so the previously raised item is lowered when focus moves
            // away or is lost.
            float z = 0.0f;

            // Raise the child that contains the focused view.
            View current = focusedView;
            // Walks up from the focused view; the child found on that path is the item that holds
            // focus.
            while (current != null) {
                if (current == child) {
                    z = getFocusedItemTranslationZ();
                    break;
                }

                final Object parent = current.getParent();
                current = parent instanceof View ? (View) parent : null;
            }

            child.setTranslationZ(z);
        }
    }

    public final boolean getRowFocusCenterEnabled() {
        return this.rowFocusCenterEnabled;
    }

    public final void setRowFocusCenterEnabled(final boolean enabled) {
        this.rowFocusCenterEnabled = enabled;
    }

    public final void setupTvUpNavigation(final Task listener) {
        this.upNavigationListener = listener;
    }
}

/*
 * NestedScrollView that decides where to scroll when a descendant asks to be shown, usually after
 * a focus change. If the view lies in a registered FocusScrollZone, the zone's alignment decides:
 * scroll to top, centre the zone, or align its bottom edge. Otherwise, if the view sits inside a
 * TvHorizontalGridView, that row is centred with extra padding, and any other view gets the
 * default behaviour. setFocusScrollZones keeps a copy of the zones and attaches one global focus
 * listener while the list is non-empty. It detaches that listener for an empty list, and
 * onDetachedFromWindow detaches it too.
 */
package com.mivivia.android.core.ui.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.mivivia.android.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ErrorReporter;
import app.core.FocusChangeListener;
import app.core.FocusScrollZone;
import app.core.MathUtils;
import app.core.ZoneAlignment;

public final class TvNestedScrollView extends NestedScrollView {

    public final ArrayList<FocusScrollZone> focusScrollZones = new ArrayList<>();

    public @Nullable FocusChangeListener focusChangeListener;

    /**
     * Guards against adding a second global focus listener when zones are set again; it is reset
     * whenever the listener is removed.
     */
    public boolean focusListenerAttached;

    public TvNestedScrollView(final Context context) {
        this(context, null);
    }

    public TvNestedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    protected void onDetachedFromWindow() {
        final FocusChangeListener listener = this.focusChangeListener;
        // Removing from a ViewTreeObserver that is no longer alive throws, so that step is skipped
        // while the fields are still reset.
        if (listener != null && getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
        }
        this.focusChangeListener = null;
        this.focusListenerAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean requestChildRectangleOnScreen(final View child,
                                                 final Rect rect,
                                                 final boolean immediate) {
        // The nearest ancestor that has a zone wins over the row fallback below.
        final FocusScrollZone zone = findZoneForView(child);
        if (zone != null) {
            return scrollToZone(zone, immediate);
        }

        // Fallback for rows inside a TvHorizontalGridView.
        View parent = child;
        while (parent != null && parent != this) {
            if (parent instanceof TvHorizontalGridView) {
                // The caller's rect is copied so the inset and offset do not change it. The
                // negative inset grows it by the padding on every side: with padding 10, a rect
                // spanning 0 to 100 spans -10 to 110.
                final Rect rectInParent = new Rect(rect);
                final int verticalSelectedPadding =
                        (-getResources().getDimensionPixelSize(R.dimen.browse_selected_row_padding));
                rectInParent.inset(verticalSelectedPadding, verticalSelectedPadding);
                // Converts from the child's coordinates to this view's content coordinates, which
                // scrollRectToCenter expects.
                offsetDescendantRectToMyCoords(child, rectInParent);
                return scrollRectToCenter(rectInParent, immediate);
            }

            final Object parentObj = parent.getParent();
            parent = parentObj instanceof View ? (View) parentObj : null;
        }

        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    public final void setFocusScrollZones(final List<FocusScrollZone> zones) {
        // The zones are copied into this view's own list, so later changes to the caller's list
        // have no effect here.
        this.focusScrollZones.clear();
        this.focusScrollZones.addAll(zones);
        if (zones.isEmpty()) {
            final FocusChangeListener listener = this.focusChangeListener;
            if (listener != null && getViewTreeObserver().isAlive()) {
                getViewTreeObserver().removeOnGlobalFocusChangeListener(listener);
            }
            this.focusChangeListener = null;
            this.focusListenerAttached = false;
            return;
        }
        // Repeated non-empty calls reuse the listener that is already attached. After a detach the
        // flag is false again, so the next non-empty call attaches a new one.
        if (!this.focusListenerAttached) {
            this.focusListenerAttached = true;
            this.focusChangeListener = new FocusChangeListener(10, this);
            getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusChangeListener);
        }
    }

    public final boolean scrollToZone(final FocusScrollZone zone, final boolean immediate) {
        final ZoneAlignment type = zone.zoneType;
        final View zoneView = zone.view;

        Rect zoneRect;
        int padding;
        // Switches on ordinal, so reordering the ZoneAlignment constants changes behaviour.
        // Ordinals above 2 go to ErrorReporter.fail().
        switch (type.ordinal()) {
            case 0:
                // Scroll back to the top.
                if (getScrollY() != 0) {
                    // Returns true only when the view is not already at the top; at 0 it falls
                    // through and returns false.
                    if (immediate) {
                        scrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, 0);
                    }
                    return true;
                }
                break;
            case 1:
                // Center the zone in the viewport.
                zoneRect = new Rect();
                zoneView.getDrawingRect(zoneRect);
                padding = (-getResources().getDimensionPixelSize(R.dimen.browse_selected_row_padding));
                zoneRect.inset(padding, padding);
                offsetDescendantRectToMyCoords(zoneView, zoneRect);
                return scrollRectToCenter(zoneRect, immediate);
            case 2:
                // Align the zone's bottom edge with the bottom of the viewport.
                zoneRect = new Rect();
                zoneView.getDrawingRect(zoneRect);
                padding = (-getResources().getDimensionPixelSize(R.dimen.browse_selected_row_padding));
                zoneRect.inset(padding, padding);
                offsetDescendantRectToMyCoords(zoneView, zoneRect);
                final int viewportHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                if (viewportHeight > 0) {
                    // Scroll position that puts the zone's bottom at the viewport's bottom.
                    // Viewport 800, no padding, zone bottom 1500 gives 700; with a 2000 px child
                    // the maximum is 1200, so 700 is kept.
                    final int targetScrollY = zoneRect.bottom - getPaddingTop() - viewportHeight;
                    final View containerChild = getChildAt(0);
                    final int maxScroll = containerChild == null
                            ? 0
                            : containerChild.getHeight() - getHeight()
                            + getPaddingTop() + getPaddingBottom();
                    final int clamped = MathUtils.clamp(targetScrollY, 0, Math.max(0, maxScroll));
                    // No scroll and a false result when the target equals the current position or
                    // the viewport has no height.
                    if (clamped != getScrollY()) {
                        if (immediate) {
                            scrollTo(0, clamped);
                        } else {
                            smoothScrollTo(0, clamped);
                        }
                        return true;
                    }
                }
                break;
            default:
                ErrorReporter.fail();
                break;
        }

        return false;
    }

    /**
     * Checks each ancestor from the view up to this one against every registered zone. The closest
     * ancestor with a matching zone wins, and the search stops at this view or when the hierarchy
     * ends.
     */
    public final @Nullable FocusScrollZone findZoneForView(final View view) {
        View current = view;
        while (current != null && current != this) {
            FocusScrollZone found = null;
            for (FocusScrollZone zone : this.focusScrollZones) {
                if (zone.view == current) {
                    found = zone;
                    break;
                }
            }
            if (found != null) {
                return found;
            }
            final Object parentObj = current.getParent();
            current = parentObj instanceof View ? (View) parentObj : null;
        }
        return null;
    }

    /**
     * Expects a rect in content coordinates. Returns false when the viewport has no height or the
     * clamped position equals the current scroll.
     */
    public final boolean scrollRectToCenter(final Rect rectInParent, final boolean immediate) {
        final int viewportHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (viewportHeight <= 0) return false;

        final int viewportTop = getPaddingTop();
        final int desiredTop = viewportTop + ((viewportHeight - rectInParent.height()) / 2);
        // Because the rect is in content coordinates, this value is the absolute scrollY that puts
        // the rect at desiredTop. Viewport 800, no padding, rect top 1000 and height 200 give
        // desiredTop 300 and scroll 700.
        final int delta = rectInParent.top - desiredTop;
        final View containerChild = getChildAt(0);
        final int maxScroll = Math.max(
                0,
                containerChild == null
                        ? 0
                        : containerChild.getHeight() - getHeight() + getPaddingTop() + getPaddingBottom());
        // Clamped between 0 and the child's height minus the viewport, so rects near either end
        // scroll only as far as the content allows.
        final int desiredScrollY = MathUtils.clamp(delta, 0, maxScroll);
        if (desiredScrollY == getScrollY()) return false;
        if (immediate) {
            scrollTo(0, desiredScrollY);
        } else {
            smoothScrollTo(0, desiredScrollY);
        }
        return true;
    }
}

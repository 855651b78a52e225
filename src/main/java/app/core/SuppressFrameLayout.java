/*
 * Blocks invalidation by overriding both paths children use to report dirty areas:
 * onDescendantInvalidated, used with hardware acceleration, and the older invalidateChildInParent.
 * While suppressed, dispatchDraw paints the fill colour instead of drawing children, so a draw
 * triggered from elsewhere shows a solid frame.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Frame around a lobby tab page. While invalidates are suppressed (the page is paused or not
 * yet resumed) redraw requests from its children stop here, and the frame is drawn as one plain
 * fill colour instead of its children. Lifting the suppression redraws the whole frame.
 */
public final class SuppressFrameLayout extends FrameLayout {
    private boolean suppressInvalidates;
    private int suppressFillColor;

    public SuppressFrameLayout(Context context) {
        super(context);
    }

    public void setSuppressInvalidates(boolean suppress) {
        // Passing the current value again does nothing, so repeated calls cause no redraw.
        if (this.suppressInvalidates == suppress) {
            return;
        }
        this.suppressInvalidates = suppress;
        // Only lifting the suppression invalidates. Children's dirty reports were dropped
        // meanwhile, so the whole frame is redrawn to show their current state.
        if (!suppress) {
            invalidate();
        }
    }

    /**
     * The colour takes effect at the next draw; setting it does not invalidate.
     */
    public void setSuppressFillColor(int color) {
        this.suppressFillColor = color;
    }

    @Override
    public void onDescendantInvalidated(View child, View target) {
        if (!suppressInvalidates) {
            super.onDescendantInvalidated(child, target);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Returning null ends the walk up the parent chain, so no ancestor learns of the dirty
        // area.
        return suppressInvalidates ? null : super.invalidateChildInParent(location, dirty);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (suppressInvalidates) {
            canvas.drawColor(suppressFillColor);
            // Returning early skips super.dispatchDraw, so no child draws; the frame's own
            // background is still drawn before this.
            return;
        }
        super.dispatchDraw(canvas);
    }
}

/*
 * A single static helper forces a FrameLayout to a given size and position outside the parent's
 * layout pass. Its measured size and bounds are then set before the row lays it out.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays a header frame out ahead of time at the size the row will give it.
 */
public final class ViewLayouts {
    private ViewLayouts() {
    }

    /**
     * Gives the frame the exact width and height, measures it and lays it out at the top left of
     * root's content area.
     */
    public static void layoutIn(FrameLayout frame, ViewGroup root, int width, int height) {
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        // Params are written only when they differ, since setLayoutParams requests a new layout; a
        // frame without params is still measured and placed.
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            frame.setLayoutParams(params);
        }
        // EXACTLY specs make the frame take width by height whatever its params say.
        frame.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The origin is root's padding, e.g. padding 16/8 with a 300x200 frame gives bounds 16,8
        // to 316,208.
        int left = root.getPaddingLeft();
        int top = root.getPaddingTop();
        frame.layout(left, top, left + width, top + height);
    }
}

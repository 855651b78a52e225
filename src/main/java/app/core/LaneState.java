/*
 * Splits the space across the scroll axis into equal lanes and tracks each lane's occupied span
 * along that axis as a Rect. One constructor builds empty lanes from a layout manager's size and
 * padding; the other copies lanes restored from saved state, so later edits do not reach the array
 * passed in. Both give a blank savedLanes array of the same length. The cached inner edges stay
 * until invalidateEdges clears them.
 */
package app.core;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The lanes of a lane-based layout manager: one Rect per lane, spanning the laid-out items of that
 * lane along the scroll axis, and the lane size across it. The inner start (largest lane start)
 * and inner end (smallest lane end) are cached until invalidateEdges.
 */
public final class LaneState {
    /** Written in saved state for a horizontal layout; 2 stands for vertical. */
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;

    public final boolean vertical;
    public final float laneSize;
    /** Rect[]: the current lanes. */
    public final Object lanes;
    /** Rect[]: a copy of the lanes kept across a pass that must not change them. */
    public final Object savedLanes;
    /** Integer or null: cached largest lane start. */
    public Object innerStart;
    /** Integer or null: cached smallest lane end. */
    public Object innerEnd;

    /** Fresh lanes, each of zero length at the start edge, splitting the space inside the padding. */
    public LaneState(RecyclerView.LayoutManager layout, int laneCount) {
        this.vertical = layout.canScrollVertically();
        float space = vertical
                ? layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight()
                : layout.getHeight() - layout.getPaddingTop() - layout.getPaddingBottom();
        // Float division: for example width 1000 with padding 20 and 20 and 3 lanes gives a space
        // of 960 and a lane size of 320.
        this.laneSize = space / laneCount;
        Rect[] rects = new Rect[laneCount];
        Rect[] saved = new Rect[laneCount];
        int left = layout.getPaddingLeft();
        int top = layout.getPaddingTop();
        for (int i = 0; i < laneCount; i++) {
            // Each bound comes from multiplying the float size rather than adding, so rounding
            // never accumulates; with lane size 320.5, lane 1 spans 320 to 641.
            int laneStart = (int) (i * laneSize);
            int laneEnd = (int) ((i + 1) * laneSize);
            if (vertical) {
                // In a vertical layout the lanes are columns, and top equals bottom so each lane
                // starts empty at the top padding; horizontal lanes are rows that start empty at
                // the left padding.
                rects[i] = new Rect(left + laneStart, top, left + laneEnd, top);
            } else {
                rects[i] = new Rect(left, top + laneStart, left, top + laneEnd);
            }
            saved[i] = new Rect();
        }
        this.lanes = rects;
        this.savedLanes = saved;
    }

    /** Lanes restored from saved state. */
    public LaneState(int orientation, Rect[] rects, float laneSize) {
        // Any orientation other than 2 is read as horizontal.
        this.vertical = orientation == ORIENTATION_VERTICAL;
        this.laneSize = laneSize;
        Rect[] copy = new Rect[rects.length];
        Rect[] saved = new Rect[rects.length];
        for (int i = 0; i < rects.length; i++) {
            // Each Rect is copied, so later edits to the lanes leave the caller's array unchanged.
            copy[i] = new Rect(rects[i]);
            saved[i] = new Rect();
        }
        this.lanes = copy;
        this.savedLanes = saved;
    }

    public void invalidateEdges() {
        innerStart = null;
        innerEnd = null;
    }
}

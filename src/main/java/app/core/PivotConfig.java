/*
 * Holds a pivot grid's layout settings in public fields that callers set directly. The two
 * orientation checks compare against RecyclerView's constants, so any other orientation value
 * makes both of them return false.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout settings of a pivot grid: orientation, number of spans, reversed order and the span-size
 * lookup. Starts as a vertical single-span grid where every item takes one span.
 */
public final class PivotConfig {
    public int orientation = RecyclerView.VERTICAL;
    public int spanCount = 1;
    public boolean reverseLayout;
    public IntArithmeticBase spanSizeLookup = IntArithmeticBase.DEFAULT;
    /** Focus mode; 1 keeps D-pad moves that leave a group inside the grid's item order. */
    public int mode;
    /** Multiplies the time per pixel of smooth scrolls: 2 scrolls twice as slowly. */
    public float scrollSpeedFactor = 1.0f;

    public boolean isHorizontal() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    public boolean isVertical() {
        return orientation == RecyclerView.VERTICAL;
    }
}

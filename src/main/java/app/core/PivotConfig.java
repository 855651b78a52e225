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

    public boolean isVertical() {
        return orientation == RecyclerView.VERTICAL;
    }
}

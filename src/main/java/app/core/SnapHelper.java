/*
 * distanceTo measures, through the calculator's orientation helper, how far a child's alignment
 * point lies from the pivot. attach hands a child to the anchor and records margin from its
 * measured size. Both use childFraction, so changing it moves the alignment point for both.
 */
package app.core;

import android.view.View;

/**
 * Keeps a pivot layout's selected child on the pivot: the calculator says where the pivot lies,
 * the anchor follows the attached child, and margin is how far that child's own alignment point
 * lies from its start along the main axis (childFraction of its measured size).
 */
public final class SnapHelper {
    public final PivotCalculator calculator;
    public final PivotConfig config;
    public final ScrollAnchor anchor;
    public float childFraction = 0.5f;
    public int margin;
    /** The child lookups of the layout this helper aligns (the calculator's searcher). */
    public PivotSearcher layoutHelper;

    public SnapHelper(PivotCalculator calculator, PivotConfig config, ScrollAnchor anchor) {
        this.calculator = calculator;
        this.config = config;
        this.anchor = anchor;
        // This is taken from the calculator once, whereas distanceTo reads calculator.searcher
        // afresh on each call.
        this.layoutHelper = calculator.searcher;
    }

    /**
     * How far child's alignment point (childFraction of its size from its start, or from its end
     * in a reversed layout) lies past the pivot along the main axis; scrolling by it aligns the
     * child.
     */
    public int distanceTo(View child) {
        androidx.recyclerview.widget.OrientationHelper helper = calculator.searcher.startPivot;
        int size = helper.getDecoratedMeasurement(child);
        int offset = Math.round(size * childFraction);
        int childPoint = config.reverseLayout
                ? helper.getDecoratedEnd(child) - offset
                : helper.getDecoratedStart(child) + offset;
        // A size of 200 at fraction 0.5 gives an offset of 100. A child starting at 40 then has
        // its point at 140, and with a pivot start of 300 the result is −160, meaning the child
        // lies before the pivot.
        return childPoint - calculator.getPivotStart(config);
    }

    /** Makes a measured child the pivot child and works out its alignment point. */
    public void attach(View child) {
        anchor.attach(child);
        int size = config.isVertical() ? child.getMeasuredHeight() : child.getMeasuredWidth();
        // This uses the measured size, so decorations are left out, unlike distanceTo. A size of
        // 201 at 0.5 rounds to 101.
        margin = Math.round(size * childFraction);
    }
}

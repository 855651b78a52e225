/*
 * Computes the pivot's pixel position along the main axis from the searcher's startPivot helper
 * and the two tunable fields. Both fields are public and may change between calls.
 */
package app.core;

import androidx.recyclerview.widget.OrientationHelper;

/**
 * Where a pivot layout keeps its pivot along the main axis: parentOffset pixels plus
 * parentFraction of the space inside the padding, counted from the start edge, or from the end
 * edge in a reversed layout. The defaults put the pivot in the middle.
 */
public final class PivotCalculator {
    public final PivotSearcher searcher;
    public int parentOffset;
    public float parentFraction = 0.5f;

    public PivotCalculator(PivotSearcher searcher) {
        this.searcher = searcher;
    }

    public int getPivotStart(PivotConfig config) {
        OrientationHelper helper = searcher.startPivot;
        // With total space 1000, fraction 0.5 and offset 20, the distance is 520. Math.round takes
        // 499.5 up to 500.
        int distance = parentOffset + Math.round(helper.getTotalSpace() * parentFraction);
        if (config.reverseLayout) {
            // With end after padding at 1040, a reversed layout puts the pivot at 520.
            return helper.getEndAfterPadding() - distance;
        }
        // With start after padding at 40, the pivot lands at 560.
        return helper.getStartAfterPadding() + distance;
    }
}

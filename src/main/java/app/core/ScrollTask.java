/*
 * Runs one of two scroll jobs, chosen by the constructor. The four-argument form (kind 0) is
 * invoked as a Task: it stops any running scroll, then scrolls the grid vertically by dy, either
 * at once or smoothly with a duration derived from distance, density and minDuration, and logs
 * each case to ScrollTracker. The three-argument form runs as a ViewHolderTask on the newly
 * selected row and asks the featured grid to restore that row's item selection.
 */
package app.core;

import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.MemoryFocusGridRecyclerView;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public final class ScrollTask implements Task, ViewHolderTask {
    public final MemoryFocusGridRecyclerView view;
    public final boolean instant;
    public final int dy;
    public final int minDuration;
    /** 0: a row-centre scroll (Task); 4: a featured row selection restore (ViewHolderTask). */
    public final int kind;

    /** Kind 4: the featured grid whose newly selected row gets its horizontal selection back. */
    public TvVerticalGridView featuredGrid;
    public int rowItemPosition;
    /** How often a row that is not loaded far enough is retried (96 ms apart). */
    public static final int RESTORE_RETRIES = 5;

    public ScrollTask(MemoryFocusGridRecyclerView view, boolean instant, int dy, int minDuration) {
        this.view = view;
        this.instant = instant;
        this.dy = dy;
        this.minDuration = minDuration;
        this.kind = 0;
    }

    /**
     * Leaves the scroll fields zeroed and view null, so only run, not invoke, can be used on such
     * a task.
     */
    public ScrollTask(int rowItemPosition, int kind, TvVerticalGridView featuredGrid) {
        this.view = null;
        this.instant = false;
        this.dy = 0;
        this.minDuration = 0;
        this.kind = kind;
        this.rowItemPosition = rowItemPosition;
        this.featuredGrid = featuredGrid;
    }

    /** Kind 4: the row selected by a vertical move selects its remembered item again. */
    @Override
    public void run(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            featuredGrid.restoreHorizontalSelection(holder.itemView, rowItemPosition, RESTORE_RETRIES);
        }
    }

    @Override
    public final Object invoke() {
        double distance;
        // Stops any scroll in progress so the new offset starts from a settled position.
        view.stopScroll();
        if (instant) {
            int childCount = view.getChildCount();
            int scrollState = view.getScrollState();
            ScrollTracker.instance.recordIfActive("library_instant_scroll",
                    HashUtils.builderOf("dy=", " children=", dy, " state=", childCount).append(scrollState).toString());
            view.scrollBy(0, dy);
        } else {
            int abs = Math.abs(dy);
            // holds the density first, then the computed duration
            int dpiOrDuration = view.getResources().getDisplayMetrics().densityDpi;
            int divisor = 1;
            int clampedMin = this.minDuration;
            if (clampedMin < 1) {
                clampedMin = 1;
            }
            // A dy of 0 gives a duration of 0 and skips the calculation.
            if (abs <= 0) {
                dpiOrDuration = 0;
            } else {
                if (dpiOrDuration < 1) {
                    dpiOrDuration = 1;
                }
                distance = abs;
                Double.isNaN(distance);
                double scaled = 25.0d * distance;
                double dpi = dpiOrDuration;
                Double.isNaN(dpi);
                // Density-based floor: ceil(25·|dy|/dpi) steps, at least 1, then divided by 0.3356
                // and rounded up.
                int steps = (int) Math.ceil(scaled / dpi);
                if (steps < 1) {
                    steps = 1;
                }
                double stepsValue = steps;
                Double.isNaN(stepsValue);
                int byDensity = (int) Math.ceil(stepsValue / 0.3356d);
                if (clampedMin >= 1) {
                    divisor = clampedMin;
                }
                double divisorValue = divisor;
                Double.isNaN(distance);
                Double.isNaN(divisorValue);
                double scaledDistance = 30.0d * distance;
                // The larger of the density floor and 30·|dy|/minDuration is used, with a
                // minDuration below 1 counted as 1. Example: dy 40, 480 dpi, minDuration 20 gives
                // ceil(1000/480) = 3 steps, ceil(3/0.3356) = 9, 1200/20 = 60, a maximum of 60, and
                // 60 × 5 = 300 ms.
                double base = Math.max(byDensity, (int) (scaledDistance / divisorValue));
                Double.isNaN(base);
                // duration in ms, kept within 280..480
                dpiOrDuration = MathUtils.clamp((int) Math.ceil(base * 5.0d), 280, 480);
            }
            int childCount = view.getChildCount();
            int scrollState = view.getScrollState();
            ScrollTracker.instance.recordIfActive("library_smooth_scroll",
                    HashUtils.builderOf("dy=", " durationMs=", dy, " children=", dpiOrDuration).append(childCount)
                            .append(" state=").append(scrollState).toString());
            // Scrolls with the view's own interpolator over the computed duration.
            view.smoothScrollBy(0, dy, view.interpolator, dpiOrDuration);
        }
        return true;
    }
}

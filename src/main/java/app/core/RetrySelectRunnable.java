/*
 * Posted retry of a row's horizontal selection restore, holding the grid, the row view, the target
 * position and the remaining retries.
 */
package app.core;

import android.view.View;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

/**
 * Tries again to restore a featured row's horizontal selection (kind 1: the row was still short of
 * the wanted item, kind 0: the row had no items yet), with one retry fewer.
 */
public final class RetrySelectRunnable implements Runnable {
    public final TvVerticalGridView grid;
    public final View rowView;
    public final int position;
    public final int retries;
    public final int kind;

    public RetrySelectRunnable(TvVerticalGridView grid, View rowView, int position, int retries, int kind) {
        this.grid = grid;
        this.rowView = rowView;
        this.position = position;
        this.retries = retries;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each run uses up one retry: a runnable built with 3 retries calls restore with 2.
        grid.restoreHorizontalSelection(rowView, position, retries - 1);
    }
}

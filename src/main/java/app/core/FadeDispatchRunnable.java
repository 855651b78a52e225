/*
 * Runnable that makes the grid dispatch its fade progress with the force flag set. run does the
 * same whatever kind holds.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

/** Kind 2: gives a newly set featured fade listener its first progress value (forced). */
public final class FadeDispatchRunnable implements Runnable {
    public final TvVerticalGridView grid;
    public final int kind;

    public FadeDispatchRunnable(TvVerticalGridView grid, int kind) {
        this.grid = grid;
        this.kind = kind;
    }

    @Override
    public void run() {
        grid.dispatchFadeProgress(true);
    }
}

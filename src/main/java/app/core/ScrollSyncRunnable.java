/*
 * A Task whose invoke ignores kind. It always records the row position first, then dispatches the
 * fade progress with false, and returns Unit as its result.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

/**
 * Kind 1: after the user scrolled the featured grid by hand, remembers the horizontal position of
 * the selected row and brings the background fade up to date.
 */
public final class ScrollSyncRunnable implements Task {
    public final TvVerticalGridView grid;
    public final int kind;

    public ScrollSyncRunnable(TvVerticalGridView grid, int kind) {
        this.grid = grid;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        grid.recordRowPosition();
        grid.dispatchFadeProgress(false);
        return kotlin.Unit.INSTANCE;
    }
}

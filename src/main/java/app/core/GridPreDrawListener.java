/*
 * Pre-draw listener for a TvVerticalGridView that acts by mode. Mode 0 times the grid's fade pass.
 * Every other mode holds back flushing the pending views until the grid is idle. Both branches
 * return true, so drawing is never cancelled.
 */
package app.core;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public final class GridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final TvVerticalGridView gridView;

    public GridPreDrawListener(TvVerticalGridView tvVerticalGridView, int mode) {
        this.mode = mode;
        this.gridView = tvVerticalGridView;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        switch (this.mode) {
            case 0: {
                // Times the featured fade pass and reports it when it takes 4 ms or more.
                TvVerticalGridView grid = this.gridView;
                ScrollTracker monitor = ScrollTracker.instance;
                // The details are captured before the fade pass, so they describe the grid as it
                // was when the pass started.
                String details = "selected=" + grid.getSelectedPosition() + " children=" + grid.getChildCount();
                long start = SystemClock.elapsedRealtime();
                try {
                    grid.dispatchFadeProgress(false);
                } finally {
                    long elapsed = SystemClock.elapsedRealtime() - start;
                    if (elapsed >= 4L) {
                        monitor.recordCost("featured_fade_predraw", elapsed, details);
                    }
                }
                return true;
            }
            default: {
                // Flushes pending views once scrolling and layout have settled for two frames.
                if (!this.gridView.smoothFocusPending) {
                    // With no smooth focus pending, there is nothing to wait for, so the listener
                    // calls removePendingPreDraw instead of flushing.
                    this.gridView.removePendingPreDraw();
                } else if (this.gridView.getScrollState() == 0 && !PerfUtils.scrollBusy) {
                    this.gridView.flushPendingViews();
                } else if (this.gridView.isLayoutRequested() || this.gridView.isComputingLayout()) {
                    // A pending or running layout resets the counter, so the settled frames must
                    // come one after another.
                    this.gridView.pendingFrames = 0;
                } else {
                    TvVerticalGridView tvVerticalGridView = this.gridView;
                    // For example, the first quiet frame raises the count from 0 to 1 and flushes
                    // nothing, and the second raises it to 2 and flushes.
                    int frames = tvVerticalGridView.pendingFrames + 1;
                    tvVerticalGridView.pendingFrames = frames;
                    if (frames >= 2) {
                        this.gridView.flushPendingViews();
                    }
                }
                return true;
            }
        }
    }
}

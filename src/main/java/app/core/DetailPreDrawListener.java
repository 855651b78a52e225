/*
 * Hooks the root view's first pre-draw pass. It stamps a perf mark and queues the rest of the page
 * setup on the root view, so that setup waits until the first frame is out.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/**
 * Marks the detail page's first frame ("detail_first_draw") once, unregisters itself and posts
 * the deferred setup (GameDetailDeferredTask kind 1) behind that frame.
 */
public final class DetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final GameDetailActivity activity;

    public DetailPreDrawListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = activity.getBinding().getRoot().getViewTreeObserver();
        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, so the removal is skipped in that case.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        PerfTracker.start("detail_first_draw");
        activity.getBinding().getRoot().post(new GameDetailDeferredTask(activity, 1));
        // Returning true lets this frame draw; returning false would cancel it and hold back the
        // very frame being measured.
        return true;
    }
}

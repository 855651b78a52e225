package app.core;

import android.view.ViewTreeObserver;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/** Marks the detail page's first frame ("detail_first_draw") once, then unregisters itself. */
public final class DetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final GameDetailActivity activity;

    public DetailPreDrawListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = activity.getBinding().getRoot().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        PerfTracker.start("detail_first_draw");
        return true;
    }
}

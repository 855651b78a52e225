/*
 * Handles page selection in the detail tab pager by queueing GameDetailDeferredTask kind 4 on that
 * pager. The listener only reads the activity's tabPager field. The task itself does the work on
 * the newly selected page.
 */
package app.core;

import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

/**
 * Kind 0: the game detail tab pager. A newly selected page gets its clipping turned off (as the
 * first page did at setup), so focus highlights are not cut at its edges.
 */
public final class DetailPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final GameDetailActivity activity;

    public DetailPageChangeListener(int kind, GameDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        LeanbackViewPager pager = activity.tabPager;
        if (pager != null) {
            // Posting instead of running inline lets the pager finish switching pages before the
            // task touches them. With no pager yet, a selection does nothing.
            pager.post(new GameDetailDeferredTask(activity, 4));
        }
    }
}

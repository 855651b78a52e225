/*
 * Holds a pager, a page index and a smoothness flag, so that a refused page change can be tried
 * again once the post runs.
 */
package app.core;

import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

/**
 * Retries a pager page selection on a later turn of the message loop, with the same target and
 * smoothness (used when a fragment transaction refused the selection).
 */
public final class DeferredSelect implements Runnable {
    public final Object target;
    public final int position;
    public final boolean smooth;

    public DeferredSelect(GuardedLeanbackViewPager pager, int position, boolean smooth) {
        this.target = pager;
        this.position = position;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        GuardedLeanbackViewPager pager = (GuardedLeanbackViewPager) target;
        // A pager that was detached before the post ran is skipped, so no page change is applied
        // to a view that is off screen.
        if (pager.isAttachedToWindow()) {
            pager.setCurrentItem(position, smooth);
        }
    }
}

/*
 * Receives ViewPager's call on every adapter change. It keeps restoreTask registered on the
 * current adapter only and clears any deferred selection meant for the previous one.
 */
package app.core;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

/**
 * Moves the guarded pager's restore observer from the old adapter to the new one, so data changes
 * of the current adapter clear the pager's pending selection; a new adapter also drops it.
 */
public final class PendingPageListener implements ViewPager.OnAdapterChangeListener {
    public final GuardedLeanbackViewPager pager;

    public PendingPageListener(GuardedLeanbackViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            // Unregistering first stops the old adapter's data changes from reaching the pager.
            oldAdapter.unregisterDataSetObserver(pager.restoreTask);
        }
        // The reset comes before the new registration, so a selection queued for the old pages is
        // never applied to the new adapter.
        pager.pendingIndex = null;
        pager.pendingSelection = false;
        if (newAdapter != null) {
            // Registering the same observer twice on one adapter throws, which is why it is always
            // removed from the old adapter first.
            newAdapter.registerDataSetObserver(pager.restoreTask);
        }
    }
}

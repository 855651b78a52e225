package app.core;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes adapter changes of the host's own pager on to the host.
 */
public final class PagerChangeListener implements AdapterChangeListener {
    public final TabStrip host;
    public boolean pendingScroll;

    public PagerChangeListener(TabStrip host) {
        this.host = host;
    }

    @Override
    public final void onAdapterChanged(ViewPager pager, ViewPagerAdapter oldAdapter, ViewPagerAdapter newAdapter) {
        TabStrip host = this.host;
        // Adapter changes from any other pager are ignored. pendingScroll is passed as it reads at
        // that moment.
        if (host.viewPager == pager) {
            host.setPagerAdapter(newAdapter, pendingScroll);
        }
    }
}

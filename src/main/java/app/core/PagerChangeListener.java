package app.core;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Passes adapter changes of the host's own pager on to the host.
 */
public final class PagerChangeListener implements ViewPager.OnAdapterChangeListener {
    public final TabLayout host;
    public boolean pendingScroll;

    public PagerChangeListener(TabLayout host) {
        this.host = host;
    }

    @Override
    public final void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        TabLayout host = this.host;
        // Adapter changes from any other pager are ignored. pendingScroll is passed as it reads at
        // that moment.
        // The tab layout keeps its pager and setPagerAdapter package-private.
        if (HiddenAccess.get(TabLayout.class, host, "viewPager") == pager) {
            HiddenAccess.call(TabLayout.class, host, "setPagerAdapter", new Class<?>[] {PagerAdapter.class, boolean.class}, newAdapter, pendingScroll);
        }
    }
}

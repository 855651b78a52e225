// Stand-in for androidx.leanback.tab.LeanbackTabLayout (leanback-tab), which no registry serves.
// A Material TabLayout bound to a ViewPager whose tabs are focusable for D-pad navigation.
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class LeanbackTabLayout extends TabLayout {

    private ViewPager boundPager;

    public LeanbackTabLayout(Context context) {
        super(context);
    }

    public LeanbackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        boundPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
        updatePageTabs();
    }

    /**
     * Rebuilds the tabs from the bound pager's adapter (one tab per page, titled by
     * getPageTitle), keeps the pager's current page selected, and makes every tab view focusable.
     */
    public void updatePageTabs() {
        ViewPager pager = boundPager;
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter != null) {
            int count = adapter.getCount();
            if (getTabCount() != count) {
                removeAllTabs();
                for (int i = 0; i < count; i++) {
                    addTab(newTab().setText(adapter.getPageTitle(i)), false);
                }
            } else {
                for (int i = 0; i < count; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        tab.setText(adapter.getPageTitle(i));
                    }
                }
            }
            int current = pager.getCurrentItem();
            if (current >= 0 && current < count && getSelectedTabPosition() != current) {
                Tab tab = getTabAt(current);
                if (tab != null) {
                    tab.select();
                }
            }
        }
        // Only focusability is set here. Unlike leanback-tab's LeanbackTabLayout, focus entering
        // the row is not steered to the selected tab, and a focused tab is not selected.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View view = tab != null ? tab.view : null;
            if (view != null) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(false);
            }
        }
    }
}

/*
 * Keeps a ViewPager in step with focus on a leanback tab strip: when a tab view gains focus, its
 * index among the strip's children selects the pager page with smooth scrolling. Losing focus does
 * nothing, and a null pager is skipped.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;

import androidx.leanback.tab.LeanbackTabLayout;
import androidx.viewpager.widget.ViewPager;

public final class TabFocusListener implements View.OnFocusChangeListener {
    public final LeanbackTabLayout tabLayout;
    public final ViewPager viewPager;
    
    public TabFocusListener(LeanbackTabLayout leanbackTabLayout, ViewPager viewPager) {
        this.tabLayout = leanbackTabLayout;
        this.viewPager = viewPager;
    }
    
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The tab views are the children of the layout's first child, cast to LinearLayout; a
            // focused view that is not among them changes no page.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (view == linearLayout.getChildAt(i)) {
                    ViewPager pager = viewPager;
                    if (pager != null) {
                        pager.setCurrentItem(i, true);
                    }
                }
            }
        }
    }
}

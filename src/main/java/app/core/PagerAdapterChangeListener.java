/*
 * Callback that receives a ViewPager and two ViewPagerAdapter values when adapters change.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;

public interface PagerAdapterChangeListener {
    void onAdapterChanged(ViewPager viewPager, ViewPagerAdapter viewPagerAdapter, ViewPagerAdapter viewPagerAdapter2);
}

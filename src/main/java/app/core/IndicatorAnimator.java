package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Moves a tab layout's selection indicator between two tabs as a swipe or selection progresses.
 */
public interface IndicatorAnimator {
    /**
     * Places the indicator drawable for the given progress (0 at the start tab, 1 at the end tab).
     */
    void adjustDrawableBounds(TabLayout tabLayout, View startTab, View endTab, float fraction, Drawable indicator);
}

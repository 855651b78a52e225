// Stand-in for androidx.leanback.tab.LeanbackViewPager (leanback-tab), which no registry serves.
// A ViewPager for TV screens: pages are switched by the tab row, so the D-pad left/right keys are
// left to focus search instead of paging.
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

public class LeanbackViewPager extends ViewPager {

    public LeanbackViewPager(Context context) {
        super(context);
    }

    public LeanbackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only these keys are blocked, always; leanback-tab's LeanbackViewPager gates key paging
     * behind setKeyEventsEnabled.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // Left/right (and their tab equivalents) move focus, not pages.
        if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT
                || code == KeyEvent.KEYCODE_TAB) {
            return false;
        }
        return super.executeKeyEvent(event);
    }
}

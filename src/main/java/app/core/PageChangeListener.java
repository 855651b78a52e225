/*
 * Reacts only to page selection and always treats target as a LobbyTabFocusController, whatever
 * kind holds. The tab row is updated only when its index differs, so a selection that came from
 * the tab row itself is not set again. Focusability is then synced again, and the sync is logged
 * under pageSelected.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

/**
 * Pager listener of the lobby. kind 3 (target: LobbyTabFocusController): when a page is selected,
 * the tab row selection follows it, only the new page may take focus, and the three indexes are
 * checked against each other.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        LobbyTabFocusController controller = (LobbyTabFocusController) this.target;
        TvMemoryTabRow row = controller.selectedTabRow;
        if (row.getSelectedIndex() != position) {
            row.setSelectedIndex(position);
        }
        controller.syncFocusability();
        controller.logTabSync("pageSelected");
    }
}

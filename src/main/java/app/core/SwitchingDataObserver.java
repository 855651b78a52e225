/*
 * Reacts to data-set events for one target object, where kind decides both the target's type and
 * the reaction. Kind 0 marks a CursorListAdapter valid or invalid and relays the event. Kind 1
 * clears a GuardedLeanbackViewPager's pending selection, kind 2 refreshes a LeanbackTabLayout's
 * page tabs, kind 3 reshows or dismisses a ListPopupWindow, and kind 4 refreshes a
 * TabFocusCoordinator. Any other kind re-sets a ViewPager's adapter. The target is cast on each
 * event, so it must match the kind given to the constructor.
 */
package app.core;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

public final class SwitchingDataObserver extends DataSetObserver {
    public final int kind;
    public final Object target;

    /**
     * Shortcut constructor that always builds the kind-2 tab-layout observer.
     */
    public SwitchingDataObserver(LeanbackTabLayout target) {
        super();
        this.kind = 2;
        this.target = target;
    }

    public SwitchingDataObserver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /** Re-reads the pager's adapter, keeping the current page where it still exists. */
    private static void refreshPager(ViewPager pager) {
        androidx.viewpager.widget.PagerAdapter adapter = pager.getAdapter();
        // The position is read before setAdapter so it can be restored once the pages are rebuilt
        // from the same adapter.
        int current = pager.getCurrentItem();
        pager.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            // The page is clamped to the new last page without animation: page 5 with 3 pages
            // restores page 2. A null or empty adapter skips the restore.
            pager.setCurrentItem(Math.min(current, adapter.getCount() - 1), false);
        }
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0: {
                CursorListAdapter adapter = (CursorListAdapter)target;
                // dataValid is set before notifying, so anything reacting to the notification
                // already sees the adapter as valid.
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
                return;
            }
            case 1:
                // On change, pending pager state is cleared only while Assertions2.deferSelection is
                // false. On invalidation it is always cleared.
                if (!Assertions2.deferSelection) {
                    GuardedLeanbackViewPager pager = (GuardedLeanbackViewPager)target;
                    pager.pendingIndex = null;
                    pager.pendingSelection = false;
                    return;
                }
                return;
            case 2:
                ((LeanbackTabLayout)target).updatePageTabs();
                return;
            case 3:
                ListPopupWindow popup = (ListPopupWindow)target;
                // On change a showing popup is shown again to fit the new data. On invalidation
                // the popup is dismissed outright.
                if (popup.isShowing()) {
                    popup.show();
                    return;
                }
                return;
            case 4:
                ((TabFocusCoordinator)target).refreshTabs();
                return;
            default:
                // Any kind outside 0 to 4 treats the target as a plain ViewPager; a target of
                // another type fails the cast.
                refreshPager((ViewPager)target);
        }
    }

    @Override
    public final void onInvalidated() {
        switch (kind) {
            case 0: {
                CursorListAdapter adapter = (CursorListAdapter)target;
                // Cleared before notifying, so anything reacting to the invalidation already sees
                // the data as invalid.
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
                return;
            }
            case 1: {
                GuardedLeanbackViewPager pager = (GuardedLeanbackViewPager)target;
                pager.pendingIndex = null;
                pager.pendingSelection = false;
                return;
            }
            case 2:
                ((LeanbackTabLayout)target).updatePageTabs();
                return;
            case 3:
                ((ListPopupWindow)target).dismiss();
                return;
            case 4:
                ((TabFocusCoordinator)target).refreshTabs();
                return;
            default:
                refreshPager((ViewPager)target);
        }
    }
}

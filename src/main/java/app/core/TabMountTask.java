/*
 * A Runnable that snapshots a tab list and target index. run pushes both into the lobby's pager
 * adapter and TvMemoryTabRow, then asks the tab style helper, when one is present, to re-style.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a tab list into the lobby: the pager adapter gets the tabs (and is set on the pager if it
 * is not yet), the tab row gets their labels, and both move to index without animation.
 */
public final class TabMountTask implements Runnable {
    public final LobbyActivity activity;
    public final List tabs;
    public final TvMemoryTabRow tabRow;
    public final int index;

    public TabMountTask(LobbyActivity activity, List tabs, TvMemoryTabRow tabRow, int index) {
        this.activity = activity;
        this.tabs = tabs;
        this.tabRow = tabRow;
        this.index = index;
    }

    @Override
    public void run() {
        LobbyActivity lobby = activity;
        LobbyPagerAdapter adapter = lobby.pagerAdapter;
        if (adapter == null) {
            // pagerAdapter and viewPager must both be set before run; an unset one ends run with
            // an exception.
            ObjectUtils.throwUninitialized("pagerAdapter");
            throw null;
        }
        ViewPager pager = lobby.viewPager;
        if (pager == null) {
            ObjectUtils.throwUninitialized("viewPager");
            throw null;
        }
        // The adapter gets the tabs before it is attached, so the first setAdapter already sees
        // them.
        adapter.update(tabs);
        if (pager.getAdapter() != adapter) {
            pager.setAdapter(adapter);
        }
        ArrayList labels = new ArrayList(tabs.size());
        for (Object tab : tabs) {
            // Every element must be a TabItem; anything else fails the cast.
            labels.add(((TabItem) tab).label);
        }
        tabRow.setItems(labels, false);
        // The row and pager were hidden while there were no tabs; mounted tabs are shown.
        lobby.setTabsVisible(!tabs.isEmpty());
        // Clamped: index 5 with 3 tabs gives 2, and index -1 gives 0. An empty list leaves the
        // pager alone and selects 0 in the row.
        int target = tabs.isEmpty() ? 0 : Math.max(0, Math.min(index, tabs.size() - 1));
        if (!tabs.isEmpty()) {
            pager.setCurrentItem(target, false);
        }
        tabRow.setSelectedIndex(target);
        tabRow.setFocusedIndex(target);
        TabStyleHelper styles = lobby.tabStyleHelper;
        if (styles != null) {
            styles.invalidate();
        }
    }
}

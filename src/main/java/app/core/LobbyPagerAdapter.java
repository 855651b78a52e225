/*
 * Feeds a ViewPager one fragment per TabItem and keeps bookkeeping around it: live pages by
 * position, the primary position and the selected tab key. update compares a new tab list with the
 * current one and decides whether pages are kept or rebuilt, and getItemPosition carries out that
 * decision during notifyDataSetChanged. The selected key lets callers find where the selected tab
 * moved after a new list arrives.
 */
package app.core;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the lobby pager, one fragment per tab. Each page gets its tab key and page index as
 * arguments ("lobby_tab_key", "lobby_tab_page_index"). The adapter remembers the key of the page
 * last made primary, so a new tab list can keep the same tab selected.
 */
public final class LobbyPagerAdapter extends FragmentStatePagerAdapter {
    /** The tabs shown, in pager order. */
    public final List tabs = new ArrayList();
    /** Live page fragments by position. */
    public final SparseArray pages = new SparseArray();
    /** Key of the tab last made primary, or null before the first page is shown. */
    public String selectedKey;
    /**
     * -1 until setPrimaryItem first runs.
     */
    public int primaryPosition = -1;
    /** Set by a structural change so every page is rebuilt at its new position. */
    public boolean rebuildPages;

    public LobbyPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the primary page's fragment is resumed; the others stop at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Replaces the tab list and tells what changed: nothing, only labels, or the structure (keys,
     * order, count or kinds). Only a structural change rebuilds the pages.
     */
    public final TabChange update(List newTabs) {
        // Copied first because the live list is cleared below.
        List old = new ArrayList(tabs);
        TabChange change;
        // The same items in the same order, judged by TabItem.equals, count as unchanged.
        if (old.equals(newTabs)) {
            change = TabChange.Unchanged;
        } else if (sameStructure(old, newTabs)) {
            // Keys, types and targets match in order but the items differ elsewhere, for example
            // in a renamed label, so pages are kept and only titles are re-read.
            change = TabChange.LabelsChanged;
        } else {
            change = TabChange.StructureChanged;
        }
        if (change != TabChange.Unchanged) {
            tabs.clear();
            tabs.addAll(newTabs);
            // notifyDataSetChanged asks getItemPosition about each live page while the flag is
            // set, so the flag is cleared right after to keep later notifications from rebuilding
            // pages.
            rebuildPages = change == TabChange.StructureChanged;
            notifyDataSetChanged();
            rebuildPages = false;
        }
        return change;
    }

    private static boolean sameStructure(List a, List b) {
        // A different tab count is a structural change straight away.
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            TabItem x = (TabItem) a.get(i);
            TabItem y = (TabItem) b.get(i);
            // The label and any field other than key, type and targetId are ignored here.
            if (!ObjectUtils.areEqual(x.key, y.key) || x.type != y.type
                    || !ObjectUtils.areEqual(x.targetId, y.targetId)) {
                return false;
            }
        }
        return true;
    }

    /** Index of the remembered selected tab in the current list, or -1. */
    public final int getSelectedIndex() {
        String key = selectedKey;
        // Null before any page has been made primary.
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (ObjectUtils.areEqual(((TabItem) tabs.get(i)).key, key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index the selected tab moved to when it is no longer at the primary position (for example
     * after a new tab list), or -1 when nothing waits to be selected.
     */
    public final int pendingIndex() {
        int index = getSelectedIndex();
        // Example: the primary page at 1 held "featured", and a new list moves that tab to 2, so 2
        // is returned; if it had stayed at 1, the result would be -1.
        return index >= 0 && index != primaryPosition ? index : -1;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getOrNull keeps an out-of-range position from throwing; such a position has no title.
        TabItem tab = (TabItem) CollectionUtils.getOrNull(position, tabs);
        return tab != null ? tab.label : null;
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getPageTitle, this assumes position is in range.
        TabItem tab = (TabItem) tabs.get(position);
        Fragment fragment;
        switch (tab.type) {
            case MINE:
                fragment = new MineFragment();
                break;
            case MY_GAMES:
                fragment = new MyGamesFragment();
                break;
            case FEATURED:
                fragment = new FeaturedFragment();
                break;
            case GALLERY:
                fragment = new GameLibraryFragment();
                break;
            default:
                // Any other tab type gets a placeholder page.
                fragment = new LobbyTabPlaceholderFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putString("lobby_tab_key", tab.key);
        // The index is the position at creation time; after a structural change, a rebuild creates
        // a new fragment with the new index.
        args.putInt("lobby_tab_page_index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Records whatever the super call returns, whether a restored fragment or a new one.
        pages.put(position, item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the entry only if it is still this object, so a newer page already stored at
        // that position is kept.
        if (pages.get(position) == object) {
            pages.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryPosition = position;
        TabItem tab = (TabItem) CollectionUtils.getOrNull(position, tabs);
        // An out-of-range position still updates primaryPosition but keeps the old key.
        if (tab != null) {
            selectedKey = tab.key;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Outside update this always gives POSITION_UNCHANGED, so pages survive ordinary
        // refreshes.
        return rebuildPages ? POSITION_NONE : POSITION_UNCHANGED;
    }
}

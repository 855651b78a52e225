/*
 * Searches a fragment manager's fragments for an added page fragment whose arguments carry a given
 * page index and, optionally, a tab key; the first match in getFragments order is returned.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** Finds the live fragment of a lobby pager page. */
public final class FragmentLookup {
    private FragmentLookup() {
    }

    /**
     * The added fragment whose arguments name page index (and, when key is not null, tab key), or
     * null. Pages carry "lobby_tab_page_index" and "lobby_tab_key" in their arguments.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findPageFragment(FragmentManager manager, ViewPager pager, int index, String key) {
        // Null inputs or a negative index return null without searching.
        if (manager == null || pager == null || index < 0) {
            return null;
        }
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            Bundle args = fragment.getArguments();
            // A fragment without the index argument reads -1, so it never matches an index of 0 or
            // more; for example, index 2 skips a page whose argument holds 1.
            if (args == null || args.getInt("lobby_tab_page_index", -1) != index) {
                continue;
            }
            // A null key accepts any page; key "games" skips a page whose key is "home" or
            // missing.
            if (key != null && !key.equals(args.getString("lobby_tab_key"))) {
                continue;
            }
            return (T) fragment;
        }
        return null;
    }
}

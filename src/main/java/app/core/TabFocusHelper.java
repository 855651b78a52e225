/*
 * All recolouring funnels into applyTabColors. schedule keeps at most one pending run posted on
 * the tab row, and tabCheckTask and the per-tab focus listeners from attachListeners post
 * recolouring as well. Colours are recomputed from each tab view's current focus and selected
 * state, so an extra run only repeats the same result. prepareTabs and bindTabs only null-check
 * their fields.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.mivivia.android.R;

/**
 * Colours the tab titles of the game detail tab row: the focused tab uses text_on_accent, the
 * selected one text_primary, the others game_detail_tab_text_normal. The colours are refreshed
 * (posted once) whenever the selection changes or focus enters, leaves or moves inside the row;
 * the owner adds focusListener to the window's global focus listeners.
 */
public final class TabFocusHelper {
    public final Activity activity;
    public final TabLayout tabLayout;
    /**
     * One shared Runnable instance, so removeCallbacks in schedule finds and drops the copy
     * already queued.
     */
    public final Runnable pendingFocus = this::applyTabColors;
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = (oldFocus, newFocus) -> {
        // Covers focus entering, leaving or moving within the row; focus moves elsewhere cost
        // nothing.
        if (isInRow(oldFocus) || isInRow(newFocus)) {
            schedule();
        }
    };

    /** Recolours the tab titles when run; selection changes post it on the tab row. */
    public final LeanbackTabTask tabCheckTask = new LeanbackTabTask(this, 0);

    public TabFocusHelper(Activity activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        // A selection change recolours too; the first run colours the tabs as they are.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                schedule();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                schedule();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting changes no colour.
            }
        });
        schedule();
    }

    /** Posts one recolour run; a run still waiting is replaced. */
    public void schedule() {
        // Example: three selection events in one frame leave one queued run, which colours the
        // tabs once.
        tabLayout.removeCallbacks(pendingFocus);
        tabLayout.post(pendingFocus);
    }

    public void applyTabColors() {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = tab != null ? tab.view : null;
            TextView title = view != null ? findTitle(view) : null;
            // Tabs without a view or without a text view keep their colour.
            if (title == null) {
                continue;
            }
            int color;
            // Focus wins over selection: a tab that is both focused and selected gets
            // text_on_accent.
            if (view.hasFocus()) {
                color = R.color.text_on_accent;
            } else if (view.isSelected()) {
                color = R.color.text_primary;
            } else {
                color = R.color.game_detail_tab_text_normal;
            }
            // Colour ids are resolved against the activity, so its theme decides the final colour.
            title.setTextColor(ContextCompat.getColor(activity, color));
        }
    }

    /** Fails fast when the tab row is missing, before its tabs are read. */
    public void prepareTabs() {
        java.util.Objects.requireNonNull(tabLayout, "tabLayout");
    }

    /** Fails fast when the screen is missing, before the titles are coloured from its theme. */
    public void bindTabs() {
        java.util.Objects.requireNonNull(activity, "activity");
    }

    /** Focus moving onto or off a tab recolours the titles (tabs that have a focus listener keep it). */
    public void attachListeners() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A focus listener already on a tab is left in place, so that tab gets no extra
            // recolour from here.
            if (tab != null && tab.view.getOnFocusChangeListener() == null) {
                tab.view.setOnFocusChangeListener((v, hasFocus) -> tabLayout.post(tabCheckTask));
            }
        }
    }

    /** The first text view in view's tree (a tab's title), or null. */
    public static TextView titleOf(View view) {
        return findTitle(view);
    }

    private boolean isInRow(View view) {
        // Walks from view up through View parents; null input, or reaching the top without meeting
        // tabLayout, yields false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == tabLayout) {
                return true;
            }
        }
        return false;
    }

    private static TextView findTitle(View view) {
        // Searches depth-first in child order, so the first TextView found wins even when a tab
        // holds several.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Runnable that runs one of three jobs on a TabFocusHelper's LeanbackTabLayout. The recolouring
 * and listener jobs both call prepareTabs and bindTabs on the helper before touching the layout.
 * The third job only posts the helper's tabCheckTask onto the same layout, so that task runs later
 * from the view's message queue, not inside this call.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.tab.LeanbackTabLayout;

import com.google.android.material.tabs.TabLayout;

import com.mivivia.android.R;

import java.util.ArrayList;

/**
 * Runnable acting on a TabFocusHelper. kind 0 recolours the tab titles, kind 1 registers the
 * tab selection listener, and any other value posts the adapter's tabCheckTask.
 */
public final class LeanbackTabTask implements Runnable {
    public final int kind;
    public final TabFocusHelper owner;

    public LeanbackTabTask(TabFocusHelper actionModeAdapter, int i) {
        this.kind = i;
        this.owner = actionModeAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        int i2 = this.kind;
        int i3 = 0;
        TabFocusHelper actionModeAdapter = this.owner;
        switch (i2) {
            case 0:
                actionModeAdapter.prepareTabs();
                actionModeAdapter.bindTabs();
                LeanbackTabLayout leanbackTabLayout = (LeanbackTabLayout) actionModeAdapter.tabLayout;
                int tabCount = leanbackTabLayout.getTabCount();
                for (int i4 = 0; i4 < tabCount; i4++) {
                    TabLayout.Tab tab = leanbackTabLayout.getTabAt(i4);
                    if (tab != null) {
                        View view = tab.view;
                        // getClass serves as a null check on the tab view, so a null view throws
                        // here before any colour changes.
                        view.getClass();
                        View view2 = tab.getCustomView();
                        // Tabs without a custom view are skipped, because the title TextView is
                        // found inside that custom view.
                        if (view2 != null) {
                            TextView textView = TabFocusHelper.titleOf(view2);
                            Activity activity = (Activity) actionModeAdapter.activity;
                            boolean hasFocus = view.hasFocus();
                            // Focus wins over selection: a focused tab gets text_on_accent, a
                            // selected but unfocused tab gets text_primary, and any other tab
                            // keeps game_detail_tab_text_normal.
                            int i5 = R.color.game_detail_tab_text_normal;
                            if (!hasFocus) {
                                if (view.isSelected()) {
                                    i5 = R.color.text_primary;
                                }
                                i = i5;
                            } else {
                                i = R.color.text_on_accent;
                            }
                            textView.setTextColor(ContextCompat.getColor((Activity) activity, i));
                        }
                    }
                }
                return;
            case 1:
                actionModeAdapter.prepareTabs();
                actionModeAdapter.bindTabs();
                LeanbackTabLayout leanbackTabLayout2 = (LeanbackTabLayout) actionModeAdapter.tabLayout;
                TabChangeListener tabChangeListener = new TabChangeListener(i3, actionModeAdapter);
                // The tab layout keeps its selection listeners private.
                ArrayList arrayList = HiddenAccess.get(TabLayout.class, leanbackTabLayout2, "selectedListeners");
                if (!arrayList.contains(tabChangeListener)) {
                    arrayList.add(tabChangeListener);
                }
                actionModeAdapter.attachListeners();
                return;
            default:
                ((LeanbackTabLayout) actionModeAdapter.tabLayout).post((LeanbackTabTask) actionModeAdapter.tabCheckTask);
                return;
        }
    }
}

/*
 * The constructor only stores collaborators; key routing starts working only after attach runs.
 * Until then, runWhenReady parks at most one action. Three listeners keep focus and selection in
 * step: keyListener on the row and each tab view, focusListener for global focus changes, and
 * pageListener on the pager. This class does not register the last two itself. tabIndexOf maps any
 * focused view back to the index of its tab.
 */
package app.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.leanback.tab.LeanbackTabLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * D-pad focus between the game detail tab row and its pages. A focused tab selects its page; DOWN
 * on a tab enters the current page (found through pageViewAt), UP asks focusAbove to take focus
 * (the action bar or the banner). Work asked for before attach() waits in pendingAction.
 */
public final class TabFocusCoordinator {
    public final Activity activity;
    public final LeanbackTabLayout tabLayout;
    public final ViewPager pager;
    /** position -> the page View at that position, or null. */
    public final EditorWriter pageViewAt;
    /** () -> Boolean: true when something above the tab row took focus. */
    public final Task focusAbove;
    public boolean initialized;
    public boolean attached;
    public View keyTarget;
    public Runnable pendingAction;

    public final View.OnKeyListener keyListener = (view, keyCode, event) -> {
        // Only key-down is handled; key-up returns unconsumed, so other handlers still see it.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Returns false when the page is missing or refuses focus, which lets normal focus
            // search move down.
            return focusCurrentPage();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // A null or non-Boolean result counts as not handled.
            return Boolean.TRUE.equals(TabFocusCoordinator.this.focusAbove.invoke());
        }
        return false;
    };

    public final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = (oldFocus, newFocus) -> {
        int index = tabIndexOf(newFocus);
        // Switches without animation; skipping an unchanged index avoids a redundant page change.
        if (index >= 0 && TabFocusCoordinator.this.pager.getCurrentItem() != index) {
            TabFocusCoordinator.this.pager.setCurrentItem(index, false);
        }
    };

    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // While the tab row holds focus, focus follows the selected page's tab.
            View focused = TabFocusCoordinator.this.activity.getCurrentFocus();
            int index = tabIndexOf(focused);
            // After focusTab, focusListener sees index equal to currentItem, so the two listeners
            // do not keep triggering each other.
            if (index >= 0 && index != position) {
                focusTab(position);
            }
        }
    };

    public TabFocusCoordinator(Activity activity, LeanbackTabLayout tabLayout, ViewPager pager, EditorWriter pageViewAt, Task focusAbove) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        this.pager = pager;
        this.pageViewAt = pageViewAt;
        this.focusAbove = focusAbove;
    }

    /** Routes the D-pad keys of the tab row, then runs the work that waited for it. */
    public void attach() {
        this.attached = true;
        this.keyTarget = this.tabLayout;
        this.tabLayout.setOnKeyListener(this.keyListener);
        bindTabKeys();
        Runnable action = this.pendingAction;
        if (action != null) {
            this.pendingAction = null;
            // Posted rather than run inline, so it runs after attach returns, from the tab row's
            // message queue.
            this.tabLayout.post(action);
        }
    }

    /** Runs action now when attached, else once attach() has run. A newer action replaces a waiting one. */
    public void runWhenReady(Runnable action) {
        if (this.attached) {
            action.run();
        } else {
            this.pendingAction = action;
        }
    }

    /** Rebuilds the tabs from the pager's pages and keeps them focusable and key-routed. */
    public void refreshTabs() {
        this.tabLayout.updatePageTabs();
        if (this.attached) {
            // Before attach, binding waits, because attach itself binds the rebuilt tabs.
            bindTabKeys();
        }
    }

    public boolean focusTab(int index) {
        TabLayout.Tab tab = this.tabLayout.getTabAt(index);
        View view = tab != null ? tab.view : null;
        // Returns false when no tab exists at index, its view is absent, or the view refuses
        // focus.
        return view != null && view.requestFocus();
    }

    public boolean focusCurrentPage() {
        Object page = this.pageViewAt.invoke(this.pager.getCurrentItem());
        // FOCUS_DOWN is the direction hint because focus arrives from the tab row above.
        return page instanceof View && ((View) page).requestFocus(View.FOCUS_DOWN);
    }

    private void bindTabKeys() {
        int count = this.tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null && tab.view != null) {
                tab.view.setFocusable(true);
                tab.view.setOnKeyListener(this.keyListener);
            }
        }
    }

    /** The index of the tab whose view is (or holds) view, or -1. */
    public int tabIndexOf(View view) {
        int count = this.tabLayout.getTabCount();
        // Example: a title text inside tab 2's view matches no tab, its parent is tab 2's view, so
        // 2 is returned.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = this.tabLayout.getTabAt(i);
                if (tab != null && tab.view == v) {
                    return i;
                }
            }
            // Nothing above the tab row can be a tab view, so the walk stops there.
            if (v == this.tabLayout) {
                return -1;
            }
        }
        return -1;
    }
}

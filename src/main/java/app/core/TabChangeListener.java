/*
 * Posts the owning helper's tabCheckTask on its tab row for every selection change. kind is stored
 * and compared, but event handling never reads it.
 */
package app.core;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab selection listener of a TabFocusHelper (kind 0): selecting or leaving a tab posts the
 * title recolouring on the tab row; reselecting changes no colour. Two listeners of the same kind
 * and helper are equal, so one is registered at most once.
 */
public final class TabChangeListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final TabFocusHelper owner;

    public TabChangeListener(int kind, TabFocusHelper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.tabLayout.post(owner.tabCheckTask);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        owner.tabLayout.post(owner.tabCheckTask);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean equals(Object other) {
        // Equality uses the owner's identity, not its equals, which matches the identity hash
        // below.
        return other instanceof TabChangeListener && ((TabChangeListener) other).kind == kind
                && ((TabChangeListener) other).owner == owner;
    }

    @Override
    public int hashCode() {
        // Example: kind 0 with an owner whose identity hash is h gives h, so equal listeners
        // always hash alike.
        return 31 * kind + System.identityHashCode(owner);
    }
}

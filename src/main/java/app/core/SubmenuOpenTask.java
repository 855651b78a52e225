/*
 * Carries what a delayed submenu open needs: the hover listener whose target is the cascading
 * popup, the level after the item's menu, and the item with its menu.
 */
package app.core;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Runs a moment after the pointer rests on an item of a cascading menu: the level after the
 * item's menu (if any) is closed at once, then an enabled item with a submenu opens it beside
 * its row (flag 4 keeps the open levels up).
 */
public final class SubmenuOpenTask implements Runnable {
    public final ContentAdapter hoverListener;
    public final CascadeEntry nextEntry;
    public final MenuItem item;
    public final MenuBuilder menu;

    public SubmenuOpenTask(ContentAdapter hoverListener, CascadeEntry nextEntry, MenuItem item, MenuBuilder menu) {
        this.hoverListener = hoverListener;
        this.nextEntry = nextEntry;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        CascadeEntry next = this.nextEntry;
        if (next != null) {
            // The target is cast to CascadingMenuPopup, so any other target type throws
            // ClassCastException here.
            CascadingMenuPopup popup = (CascadingMenuPopup) this.hoverListener.target;
            // The flag is raised only for this one close and lowered straight after, so later
            // closes see it false again.
            popup.popupAnimated = true;
            // close(false) closes only that level, not the whole cascade.
            next.menu.close(false);
            popup.popupAnimated = false;
        }
        MenuItem item = this.item;
        // A disabled item, or one without a submenu, opens nothing, but the deeper level has
        // already been closed above.
        if (item.isEnabled() && item.hasSubMenu()) {
            this.menu.performItemAction(item, 4);
        }
    }
}

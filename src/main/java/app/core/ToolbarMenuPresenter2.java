/*
 * Expands and collapses a menu item's action view inside a Toolbar, reaching the toolbar's
 * non-public fields and methods through HiddenAccess. accept moves the item's action view into the
 * toolbar, hides every other child except the menu view and marks the item expanded; isDeletable
 * reverses that and restores the hidden children. menu and expandedItem are the shared state:
 * attach swaps the menu, and clearSelection collapses the expanded item when the current menu no
 * longer holds it.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.CollapsibleActionView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter2 implements ItemActions {

    public final Toolbar toolbar;
    public MenuBuilder menu;
    /**
     * Set by accept and cleared by isDeletable; a non-null value means an action view is currently
     * expanded in the toolbar.
     */
    public MenuItemImpl expandedItem;

    public ToolbarMenuPresenter2(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void setItemSelected(MenuBuilder menu, boolean selected) {
    }

    /** This presenter reports no menu events, so the callback is not kept. */
    @Override
    public final void bindHolder(SelectionListener2 selectionListener2) {
    }

    @Override
    public final void clearSelection() {
        // Collapse happens when an item is expanded and either no menu is attached or the attached
        // menu has no item identical to it.
        if (this.expandedItem != null) {
            MenuBuilder menu = this.menu;
            if (menu != null) {
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }
            isDeletable(this.expandedItem);
        }
    }

    @Override
    public final boolean handle(SubMenuBuilder submenu) {
        return false;
    }

    @Override
    public final void attach(Context context, MenuBuilder menu) {
        // The expanded item is collapsed through the old menu before the new menu replaces it.
        MenuBuilder oldMenu = this.menu;
        if (oldMenu != null) {
            MenuItemImpl item = this.expandedItem;
            if (item != null) {
                oldMenu.collapseItemActionView(item);
            }
        }
        this.menu = menu;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean accept(MenuItemImpl item) {
        // toolbar through toolbar7, toolbarRef and toolbar1 all hold this.toolbar, so every
        // HiddenAccess call below acts on the same Toolbar.
        Toolbar toolbar = this.toolbar;
        Toolbar toolbar2 = toolbar;
        Toolbar toolbar3 = toolbar2;
        Toolbar toolbar4 = toolbar3;
        Toolbar toolbar5 = toolbar4;
        Toolbar toolbar6 = toolbar5;
        Toolbar toolbar7 = toolbar6;

        View actionView;

        // The collapse button is created if needed and moved into this toolbar when another parent
        // holds it.
        // The toolbar keeps these members package-private or private.
        HiddenAccess.call(Toolbar.class, toolbar7, "ensureCollapseButtonView");
        ViewParent parent = HiddenAccess.<View>get(Toolbar.class, toolbar6, "mCollapseButtonView").getParent();
        Toolbar toolbarRef = toolbar5;
        boolean needReattach = parent != toolbarRef;
        if (needReattach) {
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(HiddenAccess.<View>get(Toolbar.class, toolbar4, "mCollapseButtonView"));
            }
            toolbar3.addView(HiddenAccess.<View>get(Toolbar.class, toolbar2, "mCollapseButtonView"));
        }
        // The item must have an action view, because a null one fails with NullPointerException at
        // getParent below.
        HiddenAccess.set(Toolbar.class, toolbar, "mExpandedActionView", actionView = item.getActionView());
        this.expandedItem = item;
        ViewParent parent2 = actionView.getParent();
        Toolbar toolbar1 = this.toolbar;
        needReattach = parent2 != toolbarRef;
        if (needReattach) {
            if (parent2 instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent2;
                vg.removeView(HiddenAccess.<View>get(Toolbar.class, toolbar1, "mExpandedActionView"));
            }
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = (HiddenAccess.<Integer>get(Toolbar.class, toolbar1, "mButtonGravity") & 112) | 8388611;
            // View type 2 marks the expanded view, so the hide loop below keeps it in place.
            HiddenAccess.set(Toolbar.LayoutParams.class, layoutParams, "mViewType", 2);
            HiddenAccess.<View>get(Toolbar.class, toolbar1, "mExpandedActionView").setLayoutParams(layoutParams);
            toolbar1.addView(HiddenAccess.<View>get(Toolbar.class, toolbar1, "mExpandedActionView"));
        }
        // Hide every child that is not the expanded view or the menu view
        int idx = toolbar1.getChildCount() - 1;
        // Walking backwards lets removeViewAt run without shifting children not yet visited. Every
        // child must carry Toolbar.LayoutParams for the cast.
        while (idx >= 0) {
            View child = toolbar1.getChildAt(idx);
            // Removed children go into mHiddenViews in reverse child order, last child first, and
            // isDeletable relies on that order to restore them.
            if (HiddenAccess.<Integer>get(Toolbar.LayoutParams.class, (Toolbar.LayoutParams) child.getLayoutParams(), "mViewType") != 2
                    && child != HiddenAccess.get(Toolbar.class, toolbar1, "mMenuView")) {
                toolbar1.removeViewAt(idx);
                HiddenAccess.<ArrayList<View>>get(Toolbar.class, toolbar1, "mHiddenViews").add(child);
            }
            idx--;
        }
        toolbar1.requestLayout();
        // The item's expanded flag is set and its owning menu is told its items changed; then a
        // CollapsibleActionView is notified and the toolbar's back callback state is refreshed.
        HiddenAccess.set(MenuItemImpl.class, item, "mIsActionViewExpanded", true);
        HiddenAccess.<MenuBuilder>get(MenuItemImpl.class, item, "mMenu").onItemsChanged(false);
        View ev = HiddenAccess.get(Toolbar.class, toolbar1, "mExpandedActionView");
        if (ev instanceof CollapsibleActionView) {
            CollapsibleActionView cv = (CollapsibleActionView) ev;
            cv.onActionViewExpanded();
        }
        HiddenAccess.call(Toolbar.class, toolbar1, "updateBackInvokedCallbackState");
        return true;
    }

    @Override
    public final boolean isDeletable(MenuItemImpl item) {
        Toolbar toolbar = this.toolbar;
        // The collapsible view is notified while mExpandedActionView still refers to it, before
        // the field is cleared.
        View ev = HiddenAccess.get(Toolbar.class, toolbar, "mExpandedActionView");
        if (ev instanceof CollapsibleActionView) {
            CollapsibleActionView cv = (CollapsibleActionView) ev;

            cv.onActionViewCollapsed();
        }
        toolbar.removeView(HiddenAccess.<View>get(Toolbar.class, toolbar, "mExpandedActionView"));
        toolbar.removeView(HiddenAccess.<View>get(Toolbar.class, toolbar, "mCollapseButtonView"));
        HiddenAccess.set(Toolbar.class, toolbar, "mExpandedActionView", null);
        ArrayList<View> views = HiddenAccess.get(Toolbar.class, toolbar, "mHiddenViews");
        // Re-adding from the list end restores the original order: children A, B, C were stored as
        // C, B, A and come back as A, B, C, placed after the children still present.
        int i = views.size() - 1;
        while (i >= 0) {
            View v = views.get(i);

            toolbar.addView(v);
            i--;
        }
        views.clear();
        // Clearing expandedItem lets clearSelection treat the toolbar as collapsed; this method
        // always returns true.
        this.expandedItem = null;
        toolbar.requestLayout();
        HiddenAccess.set(MenuItemImpl.class, item, "mIsActionViewExpanded", false);
        HiddenAccess.<MenuBuilder>get(MenuItemImpl.class, item, "mMenu").onItemsChanged(false);
        HiddenAccess.call(Toolbar.class, toolbar, "updateBackInvokedCallbackState");
        return true;
    }
}

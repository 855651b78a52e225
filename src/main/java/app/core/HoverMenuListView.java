/*
 * Menu list view that turns pointer hover into enter and exit callbacks on a
 * MenuItemHoverListener, and lets the arrow keys open a submenu or close the current menu.
 * hoveredItem carries the last hovered item between hover events, so each change yields one exit
 * for the old item and one enter for the new one.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.MenuItemHoverListener;

public final class HoverMenuListView extends BaseListView {
    public final int submenuOpenKey;
    public final int submenuCloseKey;
    public MenuItemHoverListener hoverListener;
    public MenuItemImpl hoveredItem;

    public HoverMenuListView(Context context, boolean hoverEnabled) {
        super(context, hoverEnabled);
        // In right-to-left layouts the left/right arrow keys swap roles.
        if (1 == LayoutDirections.getLayoutDirection(context.getResources().getConfiguration())) {
            // 21 and 22 are the left and right D-pad key codes. In left-to-right layouts, right
            // opens a submenu and left closes the menu.
            this.submenuOpenKey = 21;
            this.submenuCloseKey = 22;
        } else {
            this.submenuOpenKey = 22;
            this.submenuCloseKey = 21;
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        MenuItemImpl item = null;
        if (this.hoverListener != null) {
            MenuAdapter adapter;
            ListAdapter listAdapter = getAdapter();
            int headersCount;
            // Header rows shift list positions, so their count is subtracted before indexing the
            // menu adapter: position 3 with one header maps to adapter item 2.
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter heavyAdapter = (HeaderViewListAdapter) listAdapter;
                headersCount = heavyAdapter.getHeadersCount();
                adapter = (MenuAdapter) heavyAdapter.getWrappedAdapter();
            } else {
                headersCount = 0;
                adapter = (MenuAdapter) listAdapter;
            }
            // A hover-exit event leaves item null, so the previously hovered item gets its exit
            // callback.
            if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION) {
                    position -= headersCount;
                    if (position >= 0 && position < adapter.getCount()) {
                        item = adapter.getItem(position);
                    }
                }
            }
            MenuItemImpl oldItem = this.hoveredItem;
            if (oldItem != item) {
                MenuBuilder menu = adapter.getAdapterMenu();
                if (oldItem != null) {
                    this.hoverListener.onItemHoverExit(menu, oldItem);
                }
                this.hoveredItem = item;
                if (item != null) {
                    this.hoverListener.onItemHoverEnter(menu, item);
                }
            }
        }
        return super.onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView selectedItem = (ListMenuItemView) getSelectedView();
        // Both key cases need a selected item; with none, the key goes to the base class. The open
        // key is consumed even when the selected item is disabled or has no submenu.
        if (selectedItem != null && keyCode == this.submenuOpenKey) {
            if (selectedItem.isEnabled() && selectedItem.getItemData().hasSubMenu()) {
                performItemClick(selectedItem, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        } else if (selectedItem != null && keyCode == this.submenuCloseKey) {
            setSelection(INVALID_POSITION);
            ListAdapter listAdapter = getAdapter();
            MenuAdapter adapter = listAdapter instanceof HeaderViewListAdapter ? (MenuAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : (MenuAdapter) listAdapter;
            // Passing false closes only this menu level, not its parent menus.
            adapter.getAdapterMenu().close(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setHoverListener(MenuItemHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }
}

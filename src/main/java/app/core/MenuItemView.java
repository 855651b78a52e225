package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * A view bound to one MenuItemImpl, which it gives back through getItemData.
 */
public interface MenuItemView {
    MenuItemImpl getItemData();
    void setItemData(MenuItemImpl menuItem);
}

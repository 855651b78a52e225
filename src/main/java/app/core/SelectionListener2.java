/*
 * Callbacks that ask whether a menu item can be selected and report when its selection state
 * changes.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

public interface SelectionListener2 {
    boolean isSelectable(MenuBuilder item);

    void onSelectionChanged(MenuBuilder item, boolean selected);
}

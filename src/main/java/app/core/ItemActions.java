/*
 * Operations an item list implements to attach to a menu model and bind a selection listener. They
 * also set and clear item selection, and return per-item or per-submenu checks, such as whether an
 * item is accepted or deletable.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import android.content.Context;

public interface ItemActions {

  void setItemSelected(MenuBuilder trackAnimation, boolean fireOnSet);

  void clearSelection();

  boolean accept(MenuItemImpl trackAnimation);

  void bindHolder(SelectionListener2 selectionListener2);

  void attach(Context context, MenuBuilder menuModel);

  boolean isActive();

  boolean handle(SubMenuBuilder item);

  boolean isDeletable(MenuItemImpl trackAnimation);
}

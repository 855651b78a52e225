package app.core;

import android.content.Context;

/**
 * There are no default methods, so an implementation must supply all eight operations.
 */
public interface ItemActions {

  void setItemSelected(MenuModel trackAnimation, boolean fireOnSet);

  void clearSelection();

  boolean accept(ItemNode trackAnimation);

  void bindHolder(SelectionListener2 selectionListener2);

  void attach(Context context, MenuModel menuModel);

  boolean isActive();

  boolean handle(SubMenuModel item);

  boolean isDeletable(ItemNode trackAnimation);
}

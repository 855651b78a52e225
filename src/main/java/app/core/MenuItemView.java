package app.core;

/**
 * A view bound to one ItemNode, which it gives back through getItemData.
 */
public interface MenuItemView {
    ItemNode getItemData();
    void setItemData(ItemNode menuItem);
}

/*
 * Holds the shortcut items of the featured row as a value: equality and hash come from the list
 * alone, so two instances built from equal lists count as the same row.
 */
package app.core;

import java.util.ArrayList;

/**
 * Featured row of category shortcut buttons.
 */
public final class CategoryShortcuts extends ItemCallback2 {
    public final ArrayList items;

    public CategoryShortcuts(ArrayList items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CategoryShortcuts)) {
            return false;
        }
        CategoryShortcuts that = (CategoryShortcuts) other;
        // ArrayList.equals compares element by element in order, so the same items in another
        // order make two rows differ.
        return items.equals(that.items);
    }

    @Override
    public int hashCode() {
        int result = items.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CategoryShortcuts(" + "items=" + items + ")";
    }
}

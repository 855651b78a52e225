/*
 * Iterable wrapper around a mutable list whose equality and hash code depend only on the list's
 * contents and order.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList extends ItemBase implements Iterable {
    public final ArrayList items = new ArrayList();

    public final boolean equals( Object other ) {
        // Two ItemLists with the same items in the same order are equal, which matches hashCode
        // built from the same list.
        return other == this || other instanceof ItemList && ((ItemList) other).items.equals( this.items );
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }
}

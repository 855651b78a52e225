/*
 * Flattens the multimap's backing map into one stream of values. keyIterator walks the map's
 * entries, and valueIterator walks the collection of the current entry; valueIterator is replaced
 * only when it runs out. remove() acts through both iterators, so the multimap's collections, its
 * keys and its totalSize change together.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Yields every value of a CustomMultimap, key by key. remove() takes the last value out of its
 * key's collection, lowers totalSize, and drops the key once its collection is empty.
 */
public final class MultimapValueIterator implements Iterator {
    public final CustomMultimap multimap;
    public final Iterator keyIterator;
    public Collection collection;
    public Iterator valueIterator;

    public MultimapValueIterator(CustomMultimap multimap) {
        this.multimap = multimap;
        this.keyIterator = multimap.backingMap.entrySet().iterator();
        // An empty start makes the first next() fetch the first entry.
        this.valueIterator = java.util.Collections.emptyIterator();
    }

    @Override
    public boolean hasNext() {
        return this.keyIterator.hasNext() || this.valueIterator.hasNext();
    }

    @Override
    public Object next() {
        if (!this.valueIterator.hasNext()) {
            // collection is kept pointing at the entry that next() came from, because remove()
            // edits that collection.
            Map.Entry entry = (Map.Entry) this.keyIterator.next();
            this.collection = (Collection) entry.getValue();
            this.valueIterator = this.collection.iterator();
        }
        if (!this.valueIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        return this.valueIterator.next();
    }

    @Override
    public void remove() {
        if (this.collection == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        this.valueIterator.remove();
        if (this.collection.isEmpty()) {
            this.keyIterator.remove();
        }
        // totalSize counts values, not keys, so it drops by one for each removed value.
        this.multimap.totalSize--;
    }
}

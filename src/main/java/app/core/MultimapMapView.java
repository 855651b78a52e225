/*
 * Wraps a map from keys to value collections, called the delegate: either the multimap's whole
 * backing map or a part of it. Every value it hands out is wrapped again as a live list view. All
 * removal paths go through remove() or ViewIterator.remove(): map removal, clear, set-view removal
 * and iterator removal. Both of those subtract the dropped values from multimap.totalSize and
 * clear the dropped collection. The entry and key set views are built on first use and cached, and
 * their sizes count the delegate's keys.
 */
package app.core;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * The asMap() view of a CustomMultimap over (part of) its backing map: each key maps to a live
 * list view of its values (WrappedList), and removing a key through the view empties its list
 * and keeps the multimap's totalSize right.
 */
public class MultimapMapView extends DelegatingMap {
    public final CustomMultimap multimap;
    /**
     * Built once on first use and then reused; transient, so they are left out of serialization.
     */
    public transient Set entrySetView;
    public transient Set keySetView;

    public MultimapMapView(CustomMultimap multimap, Map submap) {
        super(submap);
        this.multimap = multimap;
    }

    /** The live list view of key's values. */
    public final List wrapList(Object key, List list) {
        // The wrapper type follows the list: a RandomAccess list such as ArrayList gets
        // RandomAccessList, others such as LinkedList get WrappedList.
        return list instanceof RandomAccess
                ? new RandomAccessList(this.multimap, key, list, null)
                : new WrappedList(this.multimap, key, list, null);
    }

    /** An entry of the view: the key with the live list view of its values. */
    public final Map.Entry wrapEntry(Map.Entry entry) {
        // The entry is immutable, so setValue throws UnsupportedOperationException; values change
        // through the wrapped list instead.
        return entry == null ? null : new AbstractMap.SimpleImmutableEntry(entry.getKey(), wrapList(entry.getKey(), (List) entry.getValue()));
    }

    @Override
    public Object get(Object key) {
        Collection collection;
        try {
            // A delegate that rejects the key's type or a null key may throw instead of returning
            // null; both cases are read as an absent key.
            collection = (Collection) this.delegate.get(key);
        } catch (ClassCastException | NullPointerException e) {
            return null;
        }
        return collection == null ? null : wrapList(key, (List) collection);
    }

    /**
     * Drops key and returns a copy of its values (null when it had none); the key's own list is
     * emptied so views handed out earlier see no values.
     */
    @Override
    public Object remove(Object key) {
        Collection collection = (Collection) this.delegate.remove(key);
        if (collection == null) {
            return null;
        }
        // The copy comes from the multimap's valueFactory, so it is the collection type the
        // multimap uses for values. Example: key k holding [a, b] returns a new [a, b], totalSize
        // drops by 2, and the stored list is left empty.
        Collection output = (Collection) this.multimap.valueFactory.get();
        output.addAll(collection);
        this.multimap.totalSize -= collection.size();
        collection.clear();
        return output;
    }

    @Override
    public void clear() {
        // An identity check: only a view over the whole backing map hands off to multimap.clear().
        // A view over part of it removes its own keys one by one, so keys outside it stay.
        if (this.delegate == this.multimap.backingMap) {
            this.multimap.clear();
        } else {
            // Each iterator removal also lowers totalSize, so the count stays equal to the number
            // of values left.
            Iterator it = new ViewIterator(true);
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    @Override
    public Set entrySet() {
        Set view = this.entrySetView;
        if (view == null) {
            view = new AbstractSet() {
                @Override
                public Iterator iterator() {
                    return new ViewIterator(true);
                }

                @Override
                public int size() {
                    // Counts keys, not values: two keys holding five values give 2.
                    return MultimapMapView.this.delegate.size();
                }

                @Override
                public boolean contains(Object o) {
                    if (!(o instanceof Map.Entry)) {
                        return false;
                    }
                    Map.Entry entry = (Map.Entry) o;
                    // The given value is compared with the wrapped list from get, so a match needs
                    // a value equal to the key's current values.
                    return containsKey(entry.getKey()) && ObjectUtils.equal(get(entry.getKey()), entry.getValue());
                }

                @Override
                public boolean remove(Object o) {
                    if (!contains(o)) {
                        return false;
                    }
                    // Removing an entry drops its key with all its values through remove(), so
                    // totalSize stays right.
                    MultimapMapView.this.remove(((Map.Entry) o).getKey());
                    return true;
                }
            };
            this.entrySetView = view;
        }
        return view;
    }

    @Override
    public Set keySet() {
        Set view = this.keySetView;
        if (view == null) {
            view = new AbstractSet() {
                @Override
                public Iterator iterator() {
                    return new ViewIterator(false);
                }

                @Override
                public int size() {
                    return MultimapMapView.this.delegate.size();
                }

                @Override
                public boolean contains(Object o) {
                    return containsKey(o);
                }

                @Override
                public boolean remove(Object o) {
                    // Returns true only when the key held at least one value. A key with an empty
                    // list is still dropped but reports false.
                    Collection removed = (Collection) MultimapMapView.this.remove(o);
                    return removed != null && !removed.isEmpty();
                }
            };
            this.keySetView = view;
        }
        return view;
    }

    /** Iterates the delegate's entries, yielding view entries or keys; remove() drops the key's values. */
    public final class ViewIterator implements Iterator {
        public final Iterator delegateIterator = MultimapMapView.this.delegate.entrySet().iterator();
        public final boolean entries;
        /**
         * The value collection of the entry last returned by next(). It is null before the first
         * next() and after remove(), which is how a second remove() in a row is rejected.
         */
        public Collection collection;

        public ViewIterator(boolean entries) {
            this.entries = entries;
        }

        @Override
        public boolean hasNext() {
            return this.delegateIterator.hasNext();
        }

        @Override
        public Object next() {
            Map.Entry entry = (Map.Entry) this.delegateIterator.next();
            this.collection = (Collection) entry.getValue();
            return this.entries ? wrapEntry(entry) : entry.getKey();
        }

        @Override
        public void remove() {
            if (this.collection == null) {
                throw new IllegalStateException("no calls to next() since the last call to remove()");
            }
            // The delegate entry is dropped first. totalSize is then lowered by the collection's
            // size before it is cleared, since clearing first would leave the size at 0.
            this.delegateIterator.remove();
            MultimapMapView.this.multimap.totalSize -= this.collection.size();
            this.collection.clear();
            this.collection = null;
        }
    }
}

/*
 * Presents one key's values in a multimap as an ordinary List. It keeps three things in step: the
 * key's list, the map entry for that key and the multimap's totalSize. Every read first calls
 * refreshIfEmpty. Every write adjusts totalSize by the real change in size, then either puts the
 * list into the map (first value added) or removes the key (list now empty). Sub-lists and
 * iterators reach the map only through the top view, and throw ConcurrentModificationException
 * once that view has swapped to another list.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Live list view of the values of one key of a CustomMultimap. Changes go through to the
 * multimap: the key's list is put back into the map when the view gains its first value, and
 * removed when it becomes empty; totalSize follows every change. A sub-list view keeps its top
 * view as ancestor, and all map bookkeeping goes through that ancestor.
 */
public class WrappedList extends AbstractCollection implements List {
    public final CustomMultimap multimap;
    public final Object key;
    /**
     * Not final: a top view whose list is empty may adopt the map's list for its key in
     * refreshIfEmpty.
     */
    public List delegate;
    /**
     * Null for a top view; for a sub-list it is always the top view, never another sub-list (see
     * subList).
     */
    public final WrappedList ancestor;
    /**
     * The ancestor's list when this sub-list was made; if the ancestor later wraps another list,
     * every refreshing call here throws.
     */
    public final List ancestorDelegate;

    public WrappedList(CustomMultimap multimap, Object key, List delegate, WrappedList ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
        this.ancestorDelegate = ancestor == null ? null : ancestor.delegate;
    }

    /**
     * An empty top view picks up the key's list if the map gained one meanwhile. A sub-list
     * checks that its ancestor still wraps the list it was made from.
     */
    public void refreshIfEmpty() {
        if (this.ancestor != null) {
            this.ancestor.refreshIfEmpty();
            if (this.ancestor.delegate != this.ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty()) {
            List newDelegate = (List) this.multimap.backingMap.get(this.key);
            if (newDelegate != null) {
                this.delegate = newDelegate;
            }
        }
    }

    /** Drops the key from the map once its list is empty. */
    public void removeIfEmpty() {
        if (this.ancestor != null) {
            // The emptiness check runs on the top view's whole list, so emptying a sub-list drops
            // the key only when no values remain at all.
            this.ancestor.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.multimap.backingMap.remove(this.key);
        }
    }

    /** Puts the key's list into the map, after the view gained its first value. */
    public void addToMap() {
        if (this.ancestor != null) {
            this.ancestor.addToMap();
        } else {
            this.multimap.backingMap.put(this.key, this.delegate);
        }
    }

    @Override
    public int size() {
        refreshIfEmpty();
        return this.delegate.size();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        refreshIfEmpty();
        return this.delegate.equals(object);
    }

    @Override
    public int hashCode() {
        refreshIfEmpty();
        return this.delegate.hashCode();
    }

    @Override
    public String toString() {
        refreshIfEmpty();
        return this.delegate.toString();
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    @Override
    public boolean add(Object value) {
        refreshIfEmpty();
        // Measured before the add, so the first value added to an empty list is what puts the list
        // into the map.
        boolean wasEmpty = this.delegate.isEmpty();
        boolean changed = this.delegate.add(value);
        if (changed) {
            // totalSize counts the values of all keys, so every successful add raises it by one.
            this.multimap.totalSize++;
            if (wasEmpty) {
                addToMap();
            }
        }
        return changed;
    }

    @Override
    public boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() also refreshes the delegate before the add.
        int oldSize = size();
        boolean changed = this.delegate.addAll(collection);
        if (changed) {
            // Adds the real growth, e.g. 3 values before and 5 after adds 2.
            this.multimap.totalSize += this.delegate.size() - oldSize;
            if (oldSize == 0) {
                addToMap();
            }
        }
        return changed;
    }

    @Override
    public boolean contains(Object o) {
        refreshIfEmpty();
        return this.delegate.contains(o);
    }

    @Override
    public boolean containsAll(Collection c) {
        refreshIfEmpty();
        return this.delegate.containsAll(c);
    }

    @Override
    public void clear() {
        int oldSize = size();
        // An empty list leaves the counts and the map untouched.
        if (oldSize == 0) {
            return;
        }
        this.delegate.clear();
        this.multimap.totalSize -= oldSize;
        removeIfEmpty();
    }

    @Override
    public boolean remove(Object o) {
        refreshIfEmpty();
        boolean changed = this.delegate.remove(o);
        if (changed) {
            this.multimap.totalSize--;
            removeIfEmpty();
        }
        return changed;
    }

    @Override
    public boolean removeAll(Collection c) {
        if (c.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = this.delegate.removeAll(c);
        if (changed) {
            // The difference is negative here, e.g. 5 values down to 2 subtracts 3 from totalSize.
            this.multimap.totalSize += this.delegate.size() - oldSize;
            removeIfEmpty();
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection c) {
        // An empty collection removes every value, and removeIfEmpty then drops the key.
        int oldSize = size();
        boolean changed = this.delegate.retainAll(c);
        if (changed) {
            this.multimap.totalSize += this.delegate.size() - oldSize;
            removeIfEmpty();
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection c) {
        if (c.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = this.delegate.addAll(index, c);
        if (changed) {
            this.multimap.totalSize += this.delegate.size() - oldSize;
            if (oldSize == 0) {
                addToMap();
            }
        }
        return changed;
    }

    @Override
    public Object get(int index) {
        refreshIfEmpty();
        return this.delegate.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        refreshIfEmpty();
        // Replacing a value keeps the size, so no count changes.
        return this.delegate.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        refreshIfEmpty();
        boolean wasEmpty = this.delegate.isEmpty();
        this.delegate.add(index, element);
        // Counted unconditionally: List.add(index, element) either inserts or throws before this
        // line.
        this.multimap.totalSize++;
        if (wasEmpty) {
            addToMap();
        }
    }

    @Override
    public Object remove(int index) {
        refreshIfEmpty();
        Object value = this.delegate.remove(index);
        // Likewise, List.remove(index) either removes one value or throws.
        this.multimap.totalSize--;
        removeIfEmpty();
        return value;
    }

    @Override
    public int indexOf(Object o) {
        refreshIfEmpty();
        return this.delegate.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        refreshIfEmpty();
        return this.delegate.lastIndexOf(o);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        refreshIfEmpty();
        // The iterator records the list this view wraps at this moment.
        return new WrappedListIterator(this.delegate.listIterator(index));
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        List subList = this.delegate.subList(fromIndex, toIndex);
        // A sub-list of a sub-list still names the top view, so the ancestor chain is never more
        // than one level deep.
        WrappedList top = this.ancestor == null ? this : this.ancestor;
        // Whether the underlying sub-list is RandomAccess decides which view class wraps it.
        return subList instanceof RandomAccess
                ? new RandomAccessList(this.multimap, this.key, subList, top)
                : new WrappedList(this.multimap, this.key, subList, top);
    }

    /** Iterates the wrapped list, keeping the multimap's counts and map entry up to date. */
    public final class WrappedListIterator implements ListIterator {
        public final ListIterator delegateIterator;
        /**
         * Captured when the iterator is created; if a refresh swaps the list afterwards, every
         * validated call throws.
         */
        public final List originalDelegate = WrappedList.this.delegate;

        public WrappedListIterator(ListIterator delegateIterator) {
            this.delegateIterator = delegateIterator;
        }

        /** The list must not have been swapped out under the iterator. */
        public void validateIterator() {
            refreshIfEmpty();
            if (WrappedList.this.delegate != this.originalDelegate) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public boolean hasNext() {
            validateIterator();
            return this.delegateIterator.hasNext();
        }

        @Override
        public Object next() {
            validateIterator();
            return this.delegateIterator.next();
        }

        @Override
        public boolean hasPrevious() {
            validateIterator();
            return this.delegateIterator.hasPrevious();
        }

        @Override
        public Object previous() {
            validateIterator();
            return this.delegateIterator.previous();
        }

        @Override
        public int nextIndex() {
            validateIterator();
            return this.delegateIterator.nextIndex();
        }

        @Override
        public int previousIndex() {
            validateIterator();
            return this.delegateIterator.previousIndex();
        }

        @Override
        public void remove() {
            // The removal is counted and the key dropped if it emptied the list.
            this.delegateIterator.remove();
            WrappedList.this.multimap.totalSize--;
            removeIfEmpty();
        }

        @Override
        public void set(Object value) {
            validateIterator();
            this.delegateIterator.set(value);
        }

        @Override
        public void add(Object value) {
            // Checked before the insert, so adding to an empty list puts that list into the map.
            boolean wasEmpty = isEmpty();
            validateIterator();
            this.delegateIterator.add(value);
            WrappedList.this.multimap.totalSize++;
            if (wasEmpty) {
                addToMap();
            }
        }
    }
}

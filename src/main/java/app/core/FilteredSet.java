/*
 * A set view in which every read walks the backing set and applies the predicate afresh. Changes
 * to the backing set show at once, and nothing is cached.
 */
package app.core;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Live view of the elements of set that pass predicate. Adding an element that fails the
 * predicate is refused with IllegalArgumentException; removals go through to set.
 */
public class FilteredSet extends AbstractCollection implements Set {
    public final Set set;
    public final Predicate predicate;

    public FilteredSet(Set set, Predicate predicate) {
        this.set = set;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        // Guava's filtered iterator is lazy and does not support remove.
        return Iterators.filter(this.set.iterator(), this.predicate);
    }

    @Override
    public int size() {
        // Counting costs a full pass over the backing set on every call.
        int count = 0;
        for (Object element : this.set) {
            if (this.predicate.apply(element)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean isEmpty() {
        // Stops at the first element that passes instead of counting them all.
        return !iterator().hasNext();
    }

    @Override
    public boolean contains(Object element) {
        try {
            // The predicate is asked only about elements the backing set holds; a
            // ClassCastException or NullPointerException from either check counts as not
            // contained.
            return this.set.contains(element) && this.predicate.apply(element);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean add(Object element) {
        if (!this.predicate.apply(element)) {
            throw new IllegalArgumentException("element does not pass the filter");
        }
        return this.set.add(element);
    }

    @Override
    public boolean remove(Object element) {
        // An element that is in the backing set but fails the predicate is left in place, and
        // false is returned.
        return contains(element) && this.set.remove(element);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Set)) {
            return false;
        }
        Collection that = (Collection) other;
        return size() == that.size() && containsAll(that);
    }

    @Override
    public int hashCode() {
        // The sum of the element hashes, with null counting as 0, as the Set contract requires, so
        // it agrees with equals against any other Set.
        int hash = 0;
        for (Object element : this) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}

/*
 * Sorted-set view over a backing SortedSet that shows only the elements a predicate accepts. Range
 * views wrap the matching backing range in a new filtered view with the same predicate. first and
 * last scan the backing set for the nearest accepted element.
 */
package app.core;

import com.google.common.base.Predicate;

import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(SortedSet sortedSet, Predicate predicate) {
        super(sortedSet, predicate);
    }

    @Override
    public final Comparator comparator() {
        return ((SortedSet) this.set).comparator();
    }

    @Override
    public final Object first() {
        // Walks in ascending order and returns the first accepted element; if none matches,
        // Assertions.failEmpty is called.
        Iterator it = this.set.iterator();
        it.getClass();
        Predicate predicate = this.predicate;
        predicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        Assertions.failEmpty();
        return null;
    }

    @Override
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.set).headSet(obj), this.predicate);
    }

    @Override
    public final Object last() {
        // Steps downward: take the backing last element, and if it is rejected, narrow to the head
        // set strictly below it and retry. With no match, the set shrinks to empty and
        // SortedSet.last throws NoSuchElementException.
        SortedSet sortedSet = (SortedSet) this.set;
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.set).subSet(obj, obj2), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.set).tailSet(obj), this.predicate);
    }
}

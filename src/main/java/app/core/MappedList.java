/*
 * A read-and-remove view over a source list that applies mapper to an element each time it is
 * read, with nothing cached. Its size, emptiness and removals go straight to the source. Writes
 * that are not overridden fall back to AbstractList, which throws UnsupportedOperationException
 * for set and add.
 */
package app.core;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public final class MappedList extends AbstractList implements RandomAccess, Serializable {
    public final List source;
    public final Function mapper;

    public MappedList(List source, Function mapper) {
        this.source = Objects.requireNonNull(source);
        this.mapper = mapper;
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public Object get(int index) {
        Object input = source.get(index);
        // The mapper runs on every call, so reading the same index twice maps it twice.
        return mapper.apply(input);
    }

    @Override
    public Object remove(int index) {
        // Removes the element from the source and returns its mapped form.
        Object removed = source.remove(index);
        return mapper.apply(removed);
    }

    @Override
    public void removeRange(int start, int end) {
        // Clears start inclusive to end exclusive directly in the source through a subList view.
        source.subList(start, end).clear();
    }

    @Override
    public Iterator iterator() {
        // AbstractList's listIterator() calls listIterator(0), so plain iteration also goes
        // through the transforming iterator.
        return listIterator();
    }

    @Override
    public ListIterator listIterator(int startIndex) {
        // Guava's transforming iterator maps each element of source as it is read.
        return Lists.transform(source, mapper).listIterator(startIndex);
    }
}

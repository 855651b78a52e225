/*
 * Collects items in a private ArrayList through the AbstractList hooks, then freezes itself in
 * place, so the built list needs no copy.
 */
package app.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * A list filled with add and then sealed by build (Kotlin's buildList): build returns this same
 * list, after which it is read-only.
 */
public final class MyGamesView extends AbstractList<Object> implements RandomAccess {
    private final ArrayList<Object> items = new ArrayList<>();
    private boolean built;

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Object element) {
        // AbstractList.add(Object) calls this with index size(), so a plain add is checked too.
        checkWritable();
        items.add(index, element);
        // modCount rises on each structural change, so an iterator over this list fails fast if
        // the list changes under it.
        modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        checkWritable();
        return items.set(index, element);
    }

    @Override
    public Object remove(int index) {
        checkWritable();
        modCount++;
        return items.remove(index);
    }

    /** Seals the list; later changes throw UnsupportedOperationException. */
    public MyGamesView build() {
        // A second build() throws as well, as do clear and other AbstractList helpers that go
        // through remove(int).
        checkWritable();
        built = true;
        return this;
    }

    private void checkWritable() {
        if (built) {
            throw new UnsupportedOperationException();
        }
    }
}

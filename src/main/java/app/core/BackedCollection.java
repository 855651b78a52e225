/*
 * Presents the values of one of three map-like owners as a single Collection view. Kind 0 reads a
 * CustomMultimap, kind 1 a CompactMap, and kind 2 a DelegatingMap; the default branches of clear,
 * iterator and size also treat any other kind as a DelegatingMap. The source is cast on every
 * call. Each override switches on kind and either forwards to the owner or falls back to
 * AbstractCollection, whose generic versions work through iterator() and size(). The view keeps no
 * state of its own, so writes land directly in the owner.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Values view backed by one of several map types, selected by {@code kind}.
 */
public final class BackedCollection extends AbstractCollection {
    /**
     * Selects the owner type and must match the runtime class of source, or the casts in each
     * method throw ClassCastException.
     */
    public final int kind;
    public final Object source;

    /**
     * Shortcut for the DelegatingMap case, fixing kind at 2.
     */
    public BackedCollection(DelegatingMap map) {
        this.kind = 2;
        this.source = map;
    }

    @Override
    public final void clear() {
        int i10 = this.kind;
        Object obj = this.source;
        switch (i10) {
            case 0:
                ((CustomMultimap) obj).clear();
                return;
            case 1:
                ((CompactMap) obj).clear();
                return;
            default:
                ((DelegatingMap) obj).clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        int i10 = this.kind;
        Object obj2 = this.source;
        // Kind 0 searches each key's value collection in turn and stops at the first hit; kind 1
        // uses the inherited linear scan over iterator().
        switch (i10) {
            case 0:
                Iterator it = ((BackedCollection) ((CustomMultimap) obj2).asMap().values()).iterator();
                while (it.hasNext()) {
                    if (((Collection) it.next()).contains(obj)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return ((DelegatingMap) obj2).containsValue(obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public boolean isEmpty() {
        // Only kind 2 asks the map directly; other kinds get emptiness from size() == 0 via
        // AbstractCollection.
        switch (this.kind) {
            case 2:
                return ((DelegatingMap) this.source).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int i10 = this.kind;
        Object obj = this.source;
        switch (i10) {
            case 0:
                return new MultimapValueIterator((CustomMultimap) obj);
            case 1:
                CompactMap compactMap = (CompactMap) obj;
                // When the compact map has switched to a backing Map, that map's own values
                // iterator is used; otherwise a CompactMapIterator walks the compact storage with
                // mode argument 2.
                Map map = compactMap.delegateOrNull();
                return map != null ? map.values().iterator() : new CompactMapIterator(compactMap, 2);
            default:
                // Values are drawn from the entry-set iterator, so their order follows the map's
                // entries.
                Iterator it = ((DelegatingMap) obj).entrySet().iterator();
                return new EntryValueIterator(it);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 2:
                DelegatingMap map = (DelegatingMap) this.source;
                // The inherited remove iterates and calls the iterator's remove. If that throws
                // UnsupportedOperationException, the fallback finds the first entry whose value
                // matches and removes it by key. Only one entry goes, e.g. {a=1, b=1} minus 1
                // leaves one entry.
                try {
                    return super.remove(obj);
                } catch (UnsupportedOperationException unused) {
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (Assertions.objectsEqual(obj, entry.getValue())) {
                            // Returning right after the removal means the entry-set iteration is
                            // not continued after the map changed.
                            map.remove(entry.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            default:
                return super.remove(obj);
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 2:
                DelegatingMap map = (DelegatingMap) this.source;
                try {
                    // Throws NullPointerException for a null argument before any entry is touched.
                    collection.getClass();
                    return super.removeAll(collection);
                } catch (UnsupportedOperationException unused) {
                    // Collects matching keys first and removes them in one keySet call, e.g. {a=1,
                    // b=2, c=1} with [1] gathers {a, c} and leaves {b}.
                    HashSet newHashSet = new HashSet<>();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            newHashSet.add(entry.getKey());
                        }
                    }
                    return map.keySet().removeAll(newHashSet);
                }
            default:
                return super.removeAll(collection);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 2:
                DelegatingMap map = (DelegatingMap) this.source;
                try {
                    collection.getClass();
                    return super.retainAll(collection);
                } catch (UnsupportedOperationException unused) {
                    // Keeps exactly the keys whose value is in the argument: {a=1, b=2, c=1} with
                    // [1] retains {a, c} and drops b, returning true because a key was removed.
                    HashSet newHashSet = new HashSet<>();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            newHashSet.add(entry.getKey());
                        }
                    }
                    return map.keySet().retainAll(newHashSet);
                }
            default:
                return super.retainAll(collection);
        }
    }

    @Override
    public final int size() {
        int i10 = this.kind;
        Object obj = this.source;
        switch (i10) {
            case 0:
                // totalSize counts every value across all keys, not the number of keys.
                return ((CustomMultimap) obj).totalSize;
            case 1:
                return ((CompactMap) obj).size();
            default:
                // Reads the inner delegate's size directly rather than going through the wrapper.
                return ((DelegatingMap) obj).delegate.size();
        }
    }

    /**
     * General constructor: kind and source are taken as given and are only checked by the casts
     * when a method runs.
     */
    public BackedCollection(int i10, Serializable serializable) {
        this.kind = i10;
        this.source = serializable;
    }
}

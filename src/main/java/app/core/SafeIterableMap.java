/*
 * Doubly linked map from key to value whose iterators survive removal. Each iterator it creates is
 * registered as a weak key in iterators, and remove notifies every live iterator before unlinking
 * the entry. Lookup walks linearly from head using key.equals. equals, hashCode and toString all
 * walk the entries in link order through these iterators.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable
{
    public LinkedMapEntry head;
    /**
     * Keys are the registered iterators, and every value is Boolean.FALSE. Once an iterator
     * becomes unreachable it drops out, and remove stops notifying it.
     */
    public final WeakHashMap iterators;
    public int size;
    public LinkedMapEntry tail;
    
    public SafeIterableMap() {
        this.iterators = new WeakHashMap();
        this.size = 0;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SafeIterableMap)) {
            return false;
        }
        final SafeIterableMap safeIterableMap = (SafeIterableMap)o;
        // Sizes are compared first, so maps of different sizes are unequal without walking any
        // entries.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        final EntryIterator iterator = (EntryIterator)this.iterator();
        final EntryIterator otherIterator = (EntryIterator)safeIterableMap.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            final Object next = otherIterator.next();
            // Entries are compared pairwise in link order, so two maps holding the same entries in
            // a different order are unequal.
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        return !iterator.hasNext() && !otherIterator.hasNext();
    }
    
    @Override
    public final int hashCode() {
        final Iterator iterator = this.iterator();
        int n = 0;
        while (true) {
            final EntryIterator entryIterator = (EntryIterator)iterator;
            if (!entryIterator.hasNext()) {
                break;
            }
            // Summing the entry hashes makes the result independent of order.
            n += ((Map.Entry)entryIterator.next()).hashCode();
        }
        return n;
    }
    
    @Override
    public final Iterator iterator() {
        final EntryIterator entryIterator = new EntryIterator(this.head, this.tail, 0);
        final WeakHashMap<EntryIterator, Boolean> iterators = this.iterators;
        // Registering the iterator lets remove adjust it if an entry is removed while iteration is
        // in progress.
        iterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }
    
    public LinkedMapEntry findEntry(final Object o) {
        for (LinkedMapEntry linkedMapEntry = this.head; linkedMapEntry != null; linkedMapEntry = linkedMapEntry.next) {
            // Returns the first entry from head whose stored key equals o, so with duplicate keys
            // only the earliest one is found.
            if (linkedMapEntry.key.equals(o)) {
                return linkedMapEntry;
            }
        }
        return null;
    }
    
    public Object remove(final Object o) {
        final LinkedMapEntry entry = this.findEntry(o);
        if (entry == null) {
            return null;
        }
        --this.size;
        final WeakHashMap iterators = this.iterators;
        // let live iterators step past the entry before it is unlinked
        if (!iterators.isEmpty()) {
            final Iterator iterator = iterators.keySet().iterator();
            while (iterator.hasNext()) {
                ((RemovalListener)iterator.next()).onRemoved(entry);
            }
        }
        // If the entry was the head, head moves to its next entry; if it was the tail, tail moves
        // to its previous one. Removing the only entry sets both to null.
        final LinkedMapEntry previous = entry.previous;
        final LinkedMapEntry next = entry.next;
        if (previous != null) {
            previous.next = next;
        }
        else {
            this.head = next;
        }
        final LinkedMapEntry next2 = entry.next;
        if (next2 != null) {
            next2.previous = previous;
        }
        else {
            this.tail = previous;
        }
        // The detached entry keeps no links into the list.
        entry.next = null;
        entry.previous = null;
        // Returns null both when the key is absent and when the stored value is null.
        return entry.value;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("[");
        final Iterator iterator = this.iterator();
        while (true) {
            final EntryIterator entryIterator = (EntryIterator)iterator;
            if (!entryIterator.hasNext()) {
                break;
            }
            sb.append(((Map.Entry)entryIterator.next()).toString());
            // The separator goes only between entries, so two entries give "[x, y]", where x and y
            // are each entry's own toString.
            if (!entryIterator.hasNext()) {
                continue;
            }
            sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
}

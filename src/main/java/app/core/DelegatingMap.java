/*
 * Base for map views that answer size, emptiness, key lookup, equality, hashing and text straight
 * from the delegate. Other reads go through AbstractMap's entry-set code and the subclass's
 * entrySet. values() builds its view once and caches it in a transient field, so a deserialized
 * copy builds it again on first use.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;

/**
 * Map view whose size and key lookups read the delegate map directly; its values() view is a
 * BackedCollection (kind 2) over this view, made once.
 */
public abstract class DelegatingMap extends AbstractMap {
    public final Map delegate;
    public transient Collection valuesView;

    public DelegatingMap(Map delegate) {
        this.delegate = delegate;
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        try {
            return this.delegate.containsKey(key);
        } catch (ClassCastException | NullPointerException e) {
            // A key the delegate cannot hold is simply absent.
            return false;
        }
    }

    @Override
    public Collection values() {
        Collection view = this.valuesView;
        if (view == null) {
            view = new BackedCollection(this);
            this.valuesView = view;
        }
        return view;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash both come from the delegate, so this view equals any map equal to the
        // delegate, and equals and hashCode stay consistent.
        return this == obj || this.delegate.equals(obj);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}

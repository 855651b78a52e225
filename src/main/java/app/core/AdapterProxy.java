/*
 * Holds the RecyclerView adapter that receives forwarded item-list changes; the reference is final
 * and set once at construction.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observer of an item list (an AdapterDataObservable with switching 0) that passes each change
 * on to the RecyclerView adapter showing that list.
 */
public final class AdapterProxy {
    public final RecyclerView.Adapter adapter;

    public AdapterProxy(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}

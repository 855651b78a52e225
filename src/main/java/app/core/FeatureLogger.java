/*
 * A kind-tagged holder whose fields serve unrelated callers. refs holds either a given owner or a
 * fresh WeakHashMap, cachedKeys is a concurrent set of keys, and recycler with scrapViews supply
 * views to the pivot layout. nextView and logRequest use only the layout fields; the other fields
 * are read by their callers.
 */
package app.core;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

/**
 * Small holder shared by several callers (R8-merged); kind says which. Kind 22
 * (RowBinder.holders): weak cache from a featured row grid to a weak reference of the adapter it
 * was last bound with.
 */
public final class FeatureLogger {
    public final int kind;
    public final Object refs;
    /**
     * Kind 10 (AppGraph.sessionFetchTracker): resource keys already fetched from the network in
     * this process, so later reads of them may use the local cache.
     */
    public final java.util.Set<String> cachedKeys = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Kind 19 (AppGraph.sessionTracker): refs is the user-rights manager whose session this
     * tracks; cachedKeys stays unused.
     */
    public FeatureLogger(int kind, Object owner) {
        this.kind = kind;
        this.refs = owner;
    }

    public FeatureLogger(int kind) {
        this.kind = kind;
        // Weak keys let a cached grid be garbage-collected while it is still an entry here.
        this.refs = new WeakHashMap<Object, Object>();
    }

    /** Pivot layout passes: the recycler of the running fill, set by BaseAligner.fillChunk. */
    public RecyclerView.Recycler recycler;
    /**
     * Pivot layout passes: the views the last scroll scrapped, a SparseArray of view holders keyed
     * by layout position, or null when there are none.
     */
    public Object scrapViews;

    /**
     * The view for the request's current position, taken from the scrapped views when one is
     * there, else from the recycler; the request then steps to its next position.
     */
    public View nextView(LayoutRequest request, RecyclerView.State state) {
        int position = request.currentPosition;
        View view = null;
        // scrapViews must hold a SparseArray or be null, since the cast fails on anything else.
        SparseArray scrap = (SparseArray) scrapViews;
        if (scrap != null) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) scrap.get(position);
            if (holder != null) {
                // Taken out of the scrap so the same view is never handed out twice. A holder
                // found at position 5 is removed and its itemView returned.
                scrap.remove(position);
                view = holder.itemView;
            }
        }
        if (view == null) {
            // Needs recycler to be set whenever the scrap has no holder for the position.
            view = recycler.getViewForPosition(position);
        }
        // The request advances no matter which source supplied the view.
        request.advance();
        return view;
    }

    /** Writes a layout request to the debug log when that log level is on. */
    public void logRequest(LayoutRequest request) {
        // The check keeps request.toString() from being built when debug logging is off.
        if (Log.isLoggable("PivotLayout", Log.DEBUG)) {
            Log.d("PivotLayout", request.toString());
        }
    }
}

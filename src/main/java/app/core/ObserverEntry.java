/*
 * Holds one RecyclerView and a queue of pending adapter updates for it, and decides when the queue
 * reaches the adapter. scheduleUpdate posts the shared applyUpdates runnable on an attached view,
 * or runs it at once and requests a layout on a detached one. dataSetChanged empties the queue,
 * cancels a posted run and may notify the adapter of a full change. applyUpdates is the only place
 * structureChanged is cleared, so the flag stays set until a queued batch actually runs.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observer of an AdapterDataObservable (switching other than 0) tied to one RecyclerView. Kind 0
 * tells a GridLayoutManager2 that its data changed; kind 1 queues each change in pendingUpdates
 * and applies the queue to the view's adapter on the next animation frame (a full change is
 * passed on at once); kind 2 marks a TvRecyclerView to re-apply its selection.
 */
public final class ObserverEntry {
    public final int switching;
    public final RecyclerView recyclerView;
    public final PendingUpdates pendingUpdates = new PendingUpdates();
    /** Set when the item structure changed (a full change), cleared when the queue is applied. */
    public boolean structureChanged;
    /**
     * A single runnable instance is kept so that removeCallbacks in dataSetChanged cancels exactly
     * the run that scheduleUpdate posted.
     */
    private final Runnable applyUpdates = new Runnable() {
        @Override
        public void run() {
            pendingUpdates.applyTo(recyclerView.getAdapter());
            structureChanged = false;
        }
    };

    public ObserverEntry(int switching, RecyclerView recyclerView) {
        this.switching = switching;
        this.recyclerView = recyclerView;
    }

    /**
     * Adapter changes may not be reported while the view computes a layout: that throws, with
     * message when given.
     */
    public void assertNotInLayoutOrScroll(String message) {
        if (recyclerView.isComputingLayout()) {
            throw new IllegalStateException(message != null ? message
                    : "Cannot call this method while RecyclerView is computing a layout or scrolling");
        }
    }

    /**
     * The whole data set changed: queued changes are dropped, being covered by it, and the view's
     * adapter is told so its items are all bound again.
     */
    public void dataSetChanged(boolean dispatchItemsChanged) {
        // Both the queue and any posted run are dropped; without removeCallbacks a run posted
        // earlier would still fire later and clear structureChanged.
        pendingUpdates.clear();
        recyclerView.removeCallbacks(applyUpdates);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With dispatchItemsChanged false only the queue is dropped, and a view with no adapter
        // gets no notification either way.
        if (dispatchItemsChanged && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Applies the queued changes on the next animation frame, or at the next layout if detached. */
    public void scheduleUpdate() {
        if (recyclerView.isAttachedToWindow()) {
            recyclerView.postOnAnimation(applyUpdates);
        } else {
            // A detached view runs no animation frames, so a posted run would wait; the queue is
            // applied at once and requestLayout makes the next layout show it.
            applyUpdates.run();
            recyclerView.requestLayout();
        }
    }
}

/*
 * A mutable prefetch record that is reused rather than allocated again; clear returns every field
 * to its default.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One item prefetch job: the list it is for, the adapter position, whether it must be done in
 * this frame, the list's scroll speed (priority) and how far the item is from the viewport.
 */
public final class PagedItem {
    public boolean urgent;
    public int priority;
    public int distance;
    public RecyclerView recyclerView;
    public int position;

    /** Drops the references so a pooled job keeps no list alive. */
    public void clear() {
        // The scalar fields are reset too, so a reused job carries no urgency, priority or
        // distance from its last use.
        this.urgent = false;
        this.priority = 0;
        this.distance = 0;
        this.recyclerView = null;
        this.position = 0;
    }
}

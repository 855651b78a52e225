/*
 * A mutable pivot record. attach starts following a view with the offset unknown and a scroll
 * pending. update later refreshes only the position. moveTo sets position and offset together and
 * reports whether anything changed. commit clears pending once the anchor is in place.
 * Integer.MIN_VALUE is the marker for an unknown offset.
 */
package app.core;

/**
 * The pivot a dpad grid keeps aligned: its adapter position and the offset from the alignment
 * line (Integer.MIN_VALUE while not known), and whether a scroll to it is still pending.
 */
public final class ScrollAnchor {
    public int position = -1;
    public int offset = Integer.MIN_VALUE;
    public boolean pending;

    /** Moves the anchor; true when the position or offset changed. */
    public boolean moveTo(int position, int offset) {
        // Example: moveTo(5, 0) twice returns true, then false.
        if (this.position == position && this.offset == offset) {
            return false;
        }
        this.position = position;
        this.offset = offset;
        return true;
    }

    /**
     * Makes the anchor follow view: its adapter position, offset unknown until the next layout
     * measures it, and a scroll to it pending. A view outside a RecyclerView is ignored.
     */
    public void attach(android.view.View view) {
        // A view whose layout params are not RecyclerView's leaves the anchor untouched, pending
        // included.
        if (!(view.getLayoutParams() instanceof androidx.recyclerview.widget.RecyclerView.LayoutParams)) {
            return;
        }
        // The absolute position counts within the outermost adapter and is NO_POSITION (-1) for a
        // view not bound to a position.
        position = ((androidx.recyclerview.widget.RecyclerView.LayoutParams) view.getLayoutParams()).getAbsoluteAdapterPosition();
        offset = Integer.MIN_VALUE;
        pending = true;
    }

    /** Moves the anchor to a measured view's adapter position (the offset is kept). */
    public void update(android.view.View view) {
        if (view.getLayoutParams() instanceof androidx.recyclerview.widget.RecyclerView.LayoutParams) {
            position = ((androidx.recyclerview.widget.RecyclerView.LayoutParams) view.getLayoutParams()).getAbsoluteAdapterPosition();
        }
    }

    /** The anchor reached its place: no scroll to it is pending any more. */
    public void commit() {
        pending = false;
    }
}

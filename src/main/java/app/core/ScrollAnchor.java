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
        if (this.position == position && this.offset == offset) {
            return false;
        }
        this.position = position;
        this.offset = offset;
        return true;
    }
}

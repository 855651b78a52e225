package app.core;

/**
 * A segment of a lock-free segment list (kotlinx.coroutines' Segment): a node with a fixed id,
 * removed once all its slots are cleaned (decided by the concrete segment).
 */
public abstract class SegmentNode extends LockFreeNode {
    public final long id;

    public SegmentNode(long id, SegmentNode prev) {
        super(prev);
        this.id = id;
    }
}

/*
 * Node of a lock-free doubly linked list whose next and prev links are volatile fields changed
 * only through atomic field updaters. The next link is null while the node is the tail, points to
 * the following node once one is appended, or holds CLOSED_MARKER after makeRemoved closes it;
 * nextNode maps the marker to null. Appending and closing both compare-and-set from null, so only
 * one of them can succeed on a given tail. removeFromList splices a node out by linking its
 * nearest live neighbours in both directions, and retries when either neighbour is removed
 * concurrently.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LockFreeNode {
    /**
     * The updater looks up the field by its string name, so renaming the field makes class
     * initialization fail.
     */
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                    LockFreeNode.class,
                    Object.class,
                    "_next$volatile"
            );

    private volatile Object _next$volatile;

    public LockFreeNode(SegmentNode prev) {
        this._prev$volatile = prev;
    }

    private volatile Object _prev$volatile;

    public static final AtomicReferenceFieldUpdater PREV_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                    LockFreeNode.class,
                    Object.class,
                    "_prev$volatile"
            );

    public abstract boolean isRemoved();

    public final LockFreeNode nextNode() {
        Object next = getNextRaw();
        return next == ProfileUtils.CLOSED_MARKER ? null : (LockFreeNode) next;
    }

    public final LockFreeNode getPrevRaw() {
        return (LockFreeNode) PREV_UPDATER.get(this);
    }

    // Unlinks this node by joining its nearest live neighbours; the tail is never removed.
    public final void removeFromList() {
        // A node with no successor, or a closed one, is the tail and stays linked.
        if (nextNode() == null) {
            return;
        }
        LockFreeNode curNext = null;
        while (true) {
            LockFreeNode prev = findPrevUnremoved();
            LockFreeNode next = nextNode();
            next.getClass();
            LockFreeNode nextNode = next;
            while (true) {
                // Removed successors are skipped, but the walk stops at a removed tail because
                // nothing lies beyond it.
                boolean removed = nextNode.isRemoved();
                if (removed) {
                    LockFreeNode tmp = nextNode.nextNode();
                    if (tmp != null) {
                        nextNode = tmp;
                        continue;
                    }
                }
                LockFreeNode oldPrev;
                // The successor's prev is set to the live predecessor, except that a prev already
                // cleared to null stays null.
                do {
                    oldPrev = (LockFreeNode) nextNode.getPrevRaw();
                    removed = oldPrev == null;
                    curNext = prev;
                    if (removed) {
                        curNext = null;
                    }
                } while (!PREV_UPDATER.compareAndSet(
                        nextNode,
                        oldPrev,
                        curNext
                ));
                if (prev != null) {
                    // A plain set, not a CAS; the removal checks below catch a predecessor that
                    // changed meanwhile.
                    NEXT_UPDATER.set(prev, nextNode);
                }
                // Retry when a neighbour was removed concurrently.
                if (nextNode.isRemoved() && nextNode.nextNode() != null
                        || prev != null && prev.isRemoved()) {
                    break;
                }
                return;
            }
        }
    }

    public final void clearPrev() {
        PREV_UPDATER.set(this, null);
    }

    /**
     * The loop repeats only while next still reads null; once a successor or the marker is present
     * it returns false.
     */
    public final boolean makeRemoved() {
        CodecStringFactory closedMarker = ProfileUtils.CLOSED_MARKER;
        do {
            if (NEXT_UPDATER.compareAndSet(
                    this,
                    null,
                    closedMarker
            )) {
                return true;
            }
        } while (NEXT_UPDATER.get(this) == null);
        return false;
    }

    public final Object getNextRaw() {
        return NEXT_UPDATER.get(this);
    }

    /**
     * Walks back past removed predecessors and returns null if it runs off the head.
     */
    public final LockFreeNode findPrevUnremoved() {
        LockFreeNode curPrev = getPrevRaw();
        while (curPrev != null && curPrev.isRemoved()) {
            curPrev = (LockFreeNode) PREV_UPDATER.get(curPrev);
        }
        return curPrev;
    }

    /**
     * Succeeds only on a node whose next is still null, so a closed node or one that already has a
     * successor returns false.
     */
    public final boolean addNextIfAbsent(SegmentNode node) {
        do {
            if (NEXT_UPDATER.compareAndSet(
                    this,
                    null,
                    node
            )) {
                return true;
            }
        } while (NEXT_UPDATER.get(this) == null);
        return false;
    }
}

/*
 * A segment in a doubly linked chain whose neighbours are AtomicReferences. One AtomicInteger
 * packs the cleaned-slot count (low bits) with the pointer count (high bits), so a single compare
 * against getSlotCount tells that both are done. onSlotCleaned raises the cleaned count and starts
 * remove at the last slot. remove links the nearest live left and right neighbours to each other,
 * retrying while either of them turns out to be removed too. The tail is never unlinked, so
 * appending always has an anchor.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One segment of a lock-free linked list of fixed-size slot arrays (the semaphore's waiter queue).
 * The low 16 bits of cleanedAndPointers count cleaned slots, the rest count pointers to this
 * segment; once every slot is cleaned and no pointer is left, the segment unlinks itself.
 */
public abstract class ConcurrentSegment {
    /**
     * The pointer count starts at bit 16, so with 2 pointers the word starts at 2 << 16 = 131072
     * and cleaned counts above 65535 would spill into it.
     */
    public static final int POINTERS_SHIFT = 16;

    public final long id;
    public final AtomicReference next = new AtomicReference(null);
    public final AtomicReference prev;
    public final AtomicInteger cleanedAndPointers;

    public ConcurrentSegment(long id, ConcurrentSegment prev, int pointers) {
        this.id = id;
        this.prev = new AtomicReference(prev);
        this.cleanedAndPointers = new AtomicInteger(pointers << POINTERS_SHIFT);
    }

    /** How many slots this segment holds. */
    public abstract int getSlotCount();

    /** The waiter in slot index was cancelled. */
    public abstract void onCancellation(int index, ExecutionContext context);

    public final ConcurrentSegment getNext() {
        return (ConcurrentSegment) this.next.get();
    }

    public final boolean isTail() {
        return getNext() == null;
    }

    /** Every slot is cleaned, no pointer is left, and it is not the tail (the tail always stays). */
    public final boolean isRemoved() {
        // The whole word equals the slot count only when the cleaned count equals the slot count
        // and the pointer bits are zero.
        return this.cleanedAndPointers.get() == getSlotCount() && !isTail();
    }

    /** Marks one more slot as cleaned; the last one removes the segment. */
    public final void onSlotCleaned() {
        // With 4 slots and no pointers, the fourth cleaned slot makes the word 4 and triggers the
        // unlink; while a pointer remains, the word stays above 4.
        if (this.cleanedAndPointers.incrementAndGet() == getSlotCount()) {
            remove();
        }
    }

    /** Unlinks this segment, joining its nearest live neighbours. */
    public final void remove() {
        // getNext is non-null after this, which aliveSegmentRight relies on.
        if (isTail()) {
            return;
        }
        while (true) {
            ConcurrentSegment left = aliveSegmentLeft();
            ConcurrentSegment right = aliveSegmentRight();
            // A cleared prev link stays cleared.
            Object oldPrev;
            do {
                oldPrev = right.prev.get();
            } while (!right.prev.compareAndSet(oldPrev, oldPrev == null ? null : left));
            if (left != null) {
                left.next.set(right);
            }
            // A neighbour removed during the relink may have been linked to, so the whole relink
            // runs again with fresh neighbours.
            if (right.isRemoved() && !right.isTail()) {
                continue;
            }
            if (left != null && left.isRemoved()) {
                continue;
            }
            return;
        }
    }

    private ConcurrentSegment aliveSegmentLeft() {
        ConcurrentSegment cur = (ConcurrentSegment) this.prev.get();
        // Skips removed segments leftward; null means no live segment is left before this one.
        while (cur != null && cur.isRemoved()) {
            cur = (ConcurrentSegment) cur.prev.get();
        }
        return cur;
    }

    private ConcurrentSegment aliveSegmentRight() {
        ConcurrentSegment cur = getNext();
        while (cur.isRemoved()) {
            ConcurrentSegment following = cur.getNext();
            if (following == null) {
                // Stops at the last segment even when it is marked removed, so right is never
                // null.
                return cur;
            }
            cur = following;
        }
        return cur;
    }
}

/*
 * A concurrent segment holding SemaphoreConfig.segmentSize slots in an atomic array. Cancelling a
 * waiter at an index stores the cancelled marker in that slot, and then onSlotCleaned is called.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends ConcurrentSegment {
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConfig.segmentSize);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
    }

    @Override
    public int getSlotCount() {
        return SemaphoreConfig.segmentSize;
    }

    @Override
    public void onCancellation(int index, ExecutionContext context) {
        slots.set(index, SemaphoreConfig.cancelledMarker);
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}

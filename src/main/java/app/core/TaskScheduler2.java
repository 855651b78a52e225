/*
 * The state here is the buffer's layout: buffer, the two indexes, bufferSize and queueSize.
 * headIndex picks the oldest slot still needed. cleanupTail then walks backwards from the last
 * queued slot, nulling and uncounting slots marked NO_VALUE. It stops at the first live emitter,
 * so freed slots in the middle of the queue stay counted.
 */
package app.core;

/**
 * The buffer of a shared flow as its suspended emitters see it: a circular array (power-of-two
 * length) indexed by a running position, whose head is the oldest slot still replayed or
 * collected, followed by bufferSize buffered values and then queueSize queued emitters. An
 * emitter that is cancelled (SlotClearTask) frees its slot, and freed slots at the tail are
 * trimmed.
 */
public final class TaskScheduler2 {
    public final int bufferCapacity;
    public Object[] buffer;
    public long replayIndex;
    public long minCollectorIndex;
    public int bufferSize;
    public int queueSize;

    public TaskScheduler2(int bufferCapacity) {
        this.bufferCapacity = bufferCapacity;
    }

    /** The oldest index anyone still needs: the replay start or the slowest collector. */
    public long headIndex() {
        // Whichever of the replay start and the slowest collector lies further back bounds what
        // may still be read.
        return Math.min(minCollectorIndex, replayIndex);
    }

    /**
     * Drops freed slots (NO_VALUE) from the end of the queued emitters. Without a buffer a single
     * queued emitter is the rendezvous slot and stays.
     */
    public void cleanupTail() {
        if (bufferCapacity == 0 && queueSize <= 1) {
            return;
        }
        Object[] buffer = this.buffer;
        long head = headIndex();
        // Position to array index by masking, which relies on the power-of-two length. For example
        // with length 8, head 5, bufferSize 2 and queueSize 2, the last slot is 5 + 2 + 2 - 1 = 8,
        // and 8 & 7 = 0.
        while (queueSize > 0 && buffer[(int) (head + bufferSize + queueSize - 1) & buffer.length - 1] == MediaUtils.NO_VALUE) {
            queueSize--;
            // After the decrement, head + bufferSize + queueSize is exactly the slot just dropped,
            // so nulling it releases the marker.
            MediaUtils.setCircularElement(buffer, head + bufferSize + queueSize, null);
        }
    }
}

/*
 * Time-ordered ring buffer of (time, value) pairs. enqueue keeps times strictly increasing by
 * clearing the queue when a time does not exceed the newest one, and doubles capacity when full.
 * poll takes the oldest entry; pollBefore drains up to a time and returns the last value removed.
 */
package app.core;

import java.util.Arrays;

public final class TimedQueue {
    /**
     * times and values are parallel arrays of equal length; head indexes the oldest entry and size
     * counts the live ones.
     */
    public long[] times;
    public Object[] values;
    public int head;
    public int size;

    public TimedQueue() {
        this.times = new long[10];
        this.values = new Object[10];
    }

    public final synchronized void enqueue(long time, Object value) {
        if (this.size > 0) {
            int last = (this.head + this.size) - 1;
            // Last time 500 and a new time 400 or 500 empties the queue before the new entry is
            // stored.
            if (time <= this.times[last % this.values.length]) {
                clear();
            }
        }
        // Growing first guarantees the write slot below is free.
        grow();
        int start = this.head;
        int count = this.size;
        int end = start + count;
        Object[] slots = this.values;
        // Wraps around: head 8, size 1 and length 10 store at slot 9.
        int index = end % slots.length;
        this.times[index] = time;
        slots[index] = value;
        this.size = count + 1;
    }

    public final synchronized void clear() {
        this.head = 0;
        this.size = 0;
        Arrays.fill(this.values, (Object) null);
    }

    /**
     * Unsynchronized; enqueue calls it while holding the lock. It unwraps the ring: with length 10
     * and head 3, slots 3 to 9 move to 0 to 6 and slots 0 to 2 move to 7 to 9.
     */
    public final void grow() {
        if (this.size < this.values.length) {
            return;
        }
        int length = this.times.length;
        long[] newTimes = new long[length * 2];
        Object[] newValues = new Object[newTimes.length];
        int start = this.head;
        System.arraycopy(this.times, start, newTimes, 0, length - start);
        int start2 = this.head;
        System.arraycopy(this.values, start2, newValues, 0, this.times.length - start2);
        if (this.head > 0) {
            // this.times still refers to the old array here, so its length is the old capacity.
            System.arraycopy(this.times, 0, newTimes, this.times.length - this.head, this.head);
            System.arraycopy(this.values, 0, newValues, this.values.length - this.head, this.head);
        }
        this.times = newTimes;
        this.values = newValues;
        this.head = 0;
    }

    /**
     * Pops entries up to time and returns the last one popped, or null when empty. With onlyPast
     * false, a future entry is also popped if nearer than the previous delta: times 100, 180, 250
     * at time 200 pop 100 and 180, then stop at 250 since 50 >= 20.
     */
    public final Object pollUpTo(long time, boolean onlyPast) {
        Object obj = null;
        long lastDelta = Long.MAX_VALUE;
        while (this.size > 0) {
            long delta = time - this.times[this.head];
            if (delta < 0 && (onlyPast || -delta >= lastDelta)) {
                break;
            }
            obj = pop();
            lastDelta = delta;
        }
        return obj;
    }

    public final synchronized Object poll() {
        Object obj;
        obj = this.size == 0 ? null : pop();
        return obj;
    }

    public final synchronized Object pollBefore(long time) {
        return pollUpTo(time, true);
    }

    /**
     * Fails the Media3 state check on an empty queue.
     */
    public final Object pop() {
        androidx.media3.common.util.Assertions.checkState(this.size > 0);
        Object[] objArr = this.values;
        Object obj = objArr[this.head];
        // Clearing the slot drops the queue's reference to the value.
        objArr[this.head] = null;
        this.head = (this.head + 1) % this.values.length;
        this.size--;
        return obj;
    }

    public final synchronized int size() {
        return this.size;
    }
}

/*
 * Growable FIFO of ints held in a power-of-two array, with head and tail indices wrapped by mask.
 * addLast appends and doubles the array once it fills, size derives the count from the two
 * indices, and get reads by offset from head.
 */
package app.core;

import kotlin.collections.ArraysKt;

public final class IntRingBuffer {
    
    public int head;
    
    public int[] elements;
    
    public int mask;
    public int tail;
    
    public IntRingBuffer() {
        int pow = 8;
        if (Integer.bitCount(pow) != 1) {
            pow = Integer.highestOneBit(7) << 1;
        }
        // mask = capacity - 1 lets & stand in for modulo, which holds only while the capacity is a
        // power of two.
        mask = pow - 1;
        elements = new int[pow];
    }
    
    private void doubleCapacity() {
        int[] oldElements = elements;
        int length = oldElements.length;
        int oldHead = head;
        int headCount = length - oldHead;
        // If doubling overflows int, the shifted length goes negative and the buffer refuses to
        // grow with a RuntimeException.
        int newCapacity = length << 1;
        if (newCapacity >= 0) {
            int[] newElements = new int[newCapacity];
            // The run from head to the array end is copied first, then the wrapped run before
            // head, so elements end up in order from index 0. tail becomes the old length because
            // the buffer was full.
            ArraysKt.copyInto(oldElements, newElements, 0, oldHead, length);
            int[] currentElements = elements;
            ArraysKt.copyInto(currentElements, newElements, headCount, 0, head);
            elements = newElements;
            head = 0;
            tail = length;
            mask = newCapacity - 1;
            return;
        }
        throw new RuntimeException("Max array capacity exceeded");
    }
    
    public final void addLast(int value) {
        int[] currentElements = elements;
        int oldTail = tail;
        currentElements[oldTail] = value;
        tail = oldTail + 1 & mask;
        // tail meeting head after a write means every slot is used; growing at once keeps tail ==
        // head meaning empty.
        if (tail == head) {
            doubleCapacity();
        }
    }
    
    public final int get(int i) {
        if (i < 0 || i >= size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return elements[(head + i) & mask];
    }
    
    public final int size() {
        // Example: capacity 8, head 6, tail 2 gives (2 - 6) & 7 = 4 elements.
        return mask & (tail - head);
    }
}

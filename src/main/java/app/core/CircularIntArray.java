/*
 * One class serving three roles, picked by the constructor argument: a RecyclerView prefetch
 * registry that collects (position, distance) pairs, a power-of-two queue of longs, and a
 * power-of-two ring buffer of objects. The fields are reused per role. In registry mode, mask
 * counts pairs, head and size hold the scroll deltas, and elements is an int array. In the queue
 * and ring modes, mask is capacity minus one and head is the read index. In ring mode, size holds
 * the tail index, one past the last element, so the element count comes from size().
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class CircularIntArray implements RecyclerView.LayoutManager.LayoutPrefetchRegistry {
    public int head;
    public int size;
    public Object elements;
    public int mask;

    // Mode 1: prefetch position registry; mode 2: long queue; otherwise object ring buffer.
    public CircularIntArray(int i) {
        switch (i) {
            case 1:
                return;
            case 2:
                // 16 is already a power of two, so the rounding branch is skipped and mask becomes
                // 15.
                int i2 = 16;
                if (Integer.bitCount(16) != 1) {
                    i2 = Integer.highestOneBit(15) << 1;
                }
                this.head = 0;
                this.size = 0;
                this.elements = new long[i2];
                this.mask = i2 - 1;
                return;
            default:
                int i3 = 64;
                if (Integer.bitCount(64) != 1) {
                    i3 = Integer.highestOneBit(63) << 1;
                }
                // Capacity 64 gives mask 63, which makes index wrapping a single AND.
                this.mask = i3 - 1;
                this.elements = new Object[i3];
                return;
        }
    }

    /**
     * Appends a pair at index 2*count, where count is mask. The array starts as 4 ints filled with
     * -1 and, once full, grows to 4*count, so adding the third pair grows it from 4 to 8.
     */
    public void addPositionPair(int i, int i2) {
        int i3 = this.mask;
        if (i < 0) {
            Checks.throwIllegalArgument("Layout positions must be non-negative");
            return;
        }
        if (i2 < 0) {
            Checks.throwIllegalArgument("Pixel distance must be non-negative");
            return;
        }
        int i4 = i3 * 2;
        int[] iArr = (int[]) this.elements;
        if (iArr == null) {
            int[] iArr2 = new int[4];
            this.elements = iArr2;
            Arrays.fill(iArr2, -1);
        } else if (i4 >= iArr.length) {
            int[] oldPositions = iArr;
            int[] iArr3 = new int[i3 * 4];
            this.elements = iArr3;
            System.arraycopy(oldPositions, 0, iArr3, 0, oldPositions.length);
        }
        int[] iArr4 = (int[]) this.elements;
        iArr4[i4] = i;
        iArr4[i4 + 1] = i2;
        this.mask++;
    }

    public void collectPrefetchPositions(RecyclerView recyclerView, boolean z) {
        // Resets the pair count and blanks the old pairs while keeping the array's capacity.
        this.mask = 0;
        int[] iArr = (int[]) this.elements;
        if (iArr != null) {
            Arrays.fill(iArr, -1);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() != null && layoutManager != null && layoutManager.isItemPrefetchEnabled()) {
            // z selects initial prefetch over the whole adapter; otherwise adjacent positions are
            // collected using head and size as the scroll deltas. Both are skipped while adapter
            // updates are pending.
            if (z) {
                if (!recyclerView.hasPendingAdapterUpdates()) {
                    layoutManager.collectInitialPrefetchPositions(recyclerView.getAdapter().getItemCount(), this);
                }
            } else if (!recyclerView.hasPendingAdapterUpdates()) {
                layoutManager.collectAdjacentPrefetchPositions(this.head, size, (RecyclerView.State) readField(RecyclerView.class, recyclerView, "mState"), this);
            }
            // A new maximum pair count is recorded so the recycler can resize its view cache.
            // These members are package-private in RecyclerView, so they are reached reflectively.
            int i = this.mask;
            Object observed = readField(RecyclerView.LayoutManager.class, layoutManager, "mPrefetchMaxCountObserved");
            if (observed instanceof Integer && i > (Integer) observed) {
                writeField(RecyclerView.LayoutManager.class, layoutManager, "mPrefetchMaxCountObserved", i);
                writeField(RecyclerView.LayoutManager.class, layoutManager, "mPrefetchMaxObservedInInitialPrefetch", z);
                Object recycler = readField(RecyclerView.class, recyclerView, "mRecycler");
                if (recycler != null) {
                    try {
                        java.lang.reflect.Method update = RecyclerView.Recycler.class.getDeclaredMethod("updateViewCacheSize");
                        update.setAccessible(true);
                        update.invoke(recycler);
                    } catch (ReflectiveOperationException ignored) {
                        // Without the hook the view cache keeps its current size.
                    }
                }
            }
        }
    }

    /**
     * Unrolls the ring into an array twice as large, so elements run from index 0. With length 64
     * and head 10, slots 10..63 move to 0..53 and slots 0..9 move to 54..63; head then becomes 0
     * and the tail 64. A doubled length that overflows int throws.
     */
    public void doubleCapacity() {
        Object[] objArr = (Object[]) this.elements;
        int i = head;
        int length = objArr.length;
        int i2 = length - i;
        int i3 = length << 1;
        if (i3 < 0) {
            throw new RuntimeException("Max array capacity exceeded");
        }
        Object[] objArr2 = new Object[i3];
        System.arraycopy(objArr, i, objArr2, 0, length - i);
        System.arraycopy((Object[]) this.elements, 0, objArr2, i2, head);
        this.elements = objArr2;
        this.head = 0;
        size = length;
        mask = i3 - 1;
    }

    public long popFirstLong() {
        if (size == 0) {
            Assertions.failEmpty();
            return 0L;
        }
        long j = ((long[]) this.elements)[head];
        // With mask 15, reading at head 15 moves head to 0.
        head = (head + 1) & mask;
        size--;
        return j;
    }

    /**
     * Clears and drops the last i elements, walking back from the tail and wrapping to the array's
     * end when needed. For capacity 64, tail 3 and i 5, slots 0..2 and 62..63 are cleared and the
     * tail becomes 62. An i at or below 0 does nothing; an i above size() throws.
     */
    public void removeFromEnd(int i) {
        if (i <= 0) {
            return;
        }
        if (i > size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int i2 = size;
        int i3 = i < i2 ? i2 - i : 0;
        for (int i4 = i3; i4 < i2; i4++) {
            ((Object[]) this.elements)[i4] = null;
        }
        int i5 = size;
        int i6 = i5 - i3;
        int i7 = i - i6;
        size = i5 - i6;
        if (i7 > 0) {
            size = ((Object[]) this.elements).length;
            int i8 = size;
            for (int i9 = i8 - i7; i9 < i8; i9++) {
                ((Object[]) this.elements)[i9] = null;
            }
            size = i8 - i7;
        }
    }

    /**
     * Clears and drops the first i elements. For capacity 64, head 62 and i 5, slots 62..63 are
     * cleared, head wraps to 0, slots 0..2 are cleared, and head ends at 3.
     */
    public void removeFromFront(int i) {
        if (i <= 0) {
            return;
        }
        if (i > size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int length = ((Object[]) this.elements).length;
        int i2 = head;
        int i3 = i < length - i2 ? i2 + i : length;
        for (int i4 = head; i4 < i3; i4++) {
            ((Object[]) this.elements)[i4] = null;
        }
        int i5 = head;
        int i6 = i3 - i5;
        int i7 = i - i6;
        head = mask & (i5 + i6);
        if (i7 > 0) {
            for (int i8 = 0; i8 < i7; i8++) {
                ((Object[]) this.elements)[i8] = null;
            }
            head = i7;
        }
    }

    public int size() {
        // The AND with mask turns a wrapped negative difference into the count: head 60 and tail 4
        // give (4 - 60) & 63 = 8.
        return (mask & (size - head));
    }

    @Override
    public void addPosition(int layoutPosition, int pixelDistance) {
        addPositionPair(layoutPosition, pixelDistance);
    }

    /**
     * Returns null if the field does not exist or cannot be read, so callers treat null as
     * unavailable.
     */
    private static Object readField(Class<?> owner, Object target, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void writeField(Class<?> owner, Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException ignored) {
            // The field is missing in this RecyclerView version; nothing to record.
        }
    }
}

/*
 * Array-backed binary heap ordered by HeapNode.compareTo, with the smallest node in slot 0. add
 * appends at the end and sifts up. removeAt moves the last node into the freed slot and then sifts
 * it up or down. swap keeps each node's index equal to its slot, which lets remove find a node
 * directly. The owner field marks membership: add sets it, while removeAt clears it and sets index
 * to -1. The size lives in a volatile field changed through sizeUpdater, and only remove takes the
 * heap's lock.
 */
package app.core;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

// Min-heap of nodes; each node keeps its own position in the array in its index field.
public class IndexedHeap {
    private volatile int _size$volatile;
    public HeapNode[] heap;

    public final void add(HeapNode node) {
        // Casts itself to TaskQueue, so adding to an IndexedHeap that is not a TaskQueue throws
        // ClassCastException.
        node.setOwner((TaskQueue) this);
        HeapNode[] nodes = this.heap;
        if (nodes == null) {
            // The first insertion allocates four slots, and a full array doubles: for example 4
            // becomes 8 when the fifth node arrives.
            nodes = new HeapNode[4];
            this.heap = nodes;
        } else if (sizeUpdater.get(this) >= nodes.length) {
            nodes = Arrays.copyOf(nodes, sizeUpdater.get(this) * 2);
            this.heap = nodes;
        }
        int index = sizeUpdater.get(this);
        sizeUpdater.set(this, index + 1);
        nodes[index] = node;
        node.index = index;
        this.siftUp(index);
    }

    public final void remove(HeapNode node) {
        synchronized (this) {
            // A node whose owner is null is in no heap, so removing it twice, or removing a node
            // never added, does nothing.
            if (node.getOwner() != null) {
                this.removeAt(node.index);
            }
        }
    }

    public final HeapNode removeAt(int index) {
        HeapNode[] nodes = this.heap;
        nodes.getClass();
        AtomicIntegerFieldUpdater sizeUpdater = IndexedHeap.sizeUpdater;
        // The size is decremented first, so sizeUpdater.get(this) now names the last occupied
        // slot, and the node there is the one finally detached and returned.
        sizeUpdater.set(this, sizeUpdater.get(this) - 1);
        l1:
        {
            if (index < sizeUpdater.get(this)) {
                // The removed node goes to the end, and the former last node takes its slot and
                // must be repositioned.
                this.swap(index, sizeUpdater.get(this));
                // For example, index 5 has parent (5-1)/2 = 2.
                int parent = (index - 1) / 2;
                if (index > 0) {
                    HeapNode node = nodes[index];
                    node.getClass();
                    HeapNode other = nodes[parent];
                    other.getClass();
                    // If the moved node is smaller than its parent it can only rise, so sifting
                    // down is skipped.
                    if (node.compareTo(other) < 0) {
                        swap(index, parent);
                        this.siftUp(parent);
                        break l1;
                    }
                }

                // Sift down: swap with the smaller child while it is smaller than the node.
                while (true) {
                    // next becomes the left child 2i+1 and child the right child 2i+2. For
                    // example, index 3 checks slots 7 and 8, and the loop ends when no left child
                    // exists.
                    int child = index * 2;
                    int next = child + 1;
                    if (next >= sizeUpdater.get(this)) {
                        break;
                    }

                    nodes = this.heap;
                    nodes.getClass();
                    child += 2;
                    if (child < sizeUpdater.get(this)) {
                        HeapNode node = nodes[child];
                        node.getClass();
                        HeapNode other = nodes[next];
                        other.getClass();
                        // On a tie the left child is chosen.
                        if (node.compareTo(other) >= 0) {
                            child = next;
                        }
                    } else {
                        // Only a left child exists.
                        child = next;
                    }

                    HeapNode node = nodes[index];
                    node.getClass();
                    HeapNode other = nodes[child];
                    other.getClass();
                    // Stops once the node is no larger than its smaller child, so equal keys stay
                    // in place.
                    if (node.compareTo(other) <= 0) {
                        break;
                    }

                    this.swap(index, child);
                    index = child;
                }
            }
        }

        nodes = this.heap;
        HeapNode node = nodes[sizeUpdater.get(this)];
        node.getClass();
        // Clearing owner and index marks the node as outside any heap, which remove checks.
        node.setOwner(null);
        node.index = -1;
        // Nulls the vacated slot so the array no longer references the removed node.
        nodes[sizeUpdater.get(this)] = null;
        return node;
    }

    public final void siftUp(int index) {
        int parent;
        for (; index > 0; index = parent) {
            HeapNode[] nodes = this.heap;
            nodes.getClass();
            parent = (index - 1) / 2;
            Comparable comparable = nodes[parent];
            comparable.getClass();
            HeapNode node = nodes[index];
            node.getClass();
            // Stops at the first parent that is not larger, so equal nodes never swap.
            if (comparable.compareTo(node) <= 0) {
                return;
            }

            this.swap(index, parent);
        }
    }

    public final void swap(int i, int j) {
        HeapNode[] nodes = this.heap;
        nodes.getClass();
        HeapNode second = nodes[j];
        second.getClass();
        HeapNode first = nodes[i];
        first.getClass();
        nodes[i] = second;
        nodes[j] = first;
        // Both index fields are updated along with the slots so each node's index keeps matching
        // its position.
        second.index = i;
        first.index = j;
    }

    public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(IndexedHeap.class, "_size$volatile");
}

/*
 * Base for delayed tasks kept in a TaskQueue. The queue records its ownership through setOwner and
 * the node's slot through index, and compareTo orders nodes by time.
 */
package app.core;

/**
 * A task due at a given time, kept in a TaskQueue (an IndexedHeap). owner is the queue holding
 * the node, or null once removed; index is its slot in the heap array, -1 when not in one. Nodes
 * order by due time, the earliest first.
 */
public abstract class HeapNode implements Runnable, Comparable<HeapNode> {
    public long time;
    private TaskQueue owner;
    public int index = -1;

    public HeapNode(long time) {
        this.time = time;
    }

    public final TaskQueue getOwner() {
        return this.owner;
    }

    public final void setOwner(TaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public final int compareTo(HeapNode other) {
        // Compares by the sign of the difference: time 5 against 9 gives delta -4, so -1, and the
        // node sorts first.
        long delta = this.time - other.time;
        if (delta > 0) {
            return 1;
        }
        return delta < 0 ? -1 : 0;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.time + ']';
    }
}

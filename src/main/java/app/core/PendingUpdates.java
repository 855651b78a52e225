/*
 * Queues adapter change ops and replays them later. obtainUpdate only builds an op; queuing it is
 * up to the caller. applyTo replays the queue in order and always leaves it empty.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter changes queued for a RecyclerView until they are applied together. Op types are bits:
 * 1 insert, 2 remove, 4 change, 8 move (for a move, itemCount holds the target position);
 * updateFlags collects the types queued.
 */
public final class PendingUpdates {

    /** One queued change. */
    public static final class UpdateOp {
        public final int cmd;
        public final int positionStart;
        /**
         * For a move this holds the target position, not a count.
         */
        public final int itemCount;
        public final Object payload;

        public UpdateOp(int cmd, int positionStart, int itemCount, Object payload) {
            this.cmd = cmd;
            this.positionStart = positionStart;
            this.itemCount = itemCount;
            this.payload = payload;
        }
    }

    public final ArrayList<UpdateOp> updates = new ArrayList<>();
    /**
     * Queuing an insert and a remove gives 1 | 2 = 3.
     */
    public int updateFlags;

    /**
     * Note the order: payload comes first here, while the UpdateOp constructor takes it last.
     */
    public UpdateOp obtainUpdate(Object payload, int cmd, int positionStart, int itemCount) {
        return new UpdateOp(cmd, positionStart, itemCount, payload);
    }

    public boolean hasPendingUpdates() {
        return !updates.isEmpty();
    }

    public void clear() {
        updates.clear();
        updateFlags = 0;
    }

    /** Applies the queued changes, in order, to adapter's observers, then empties the queue. */
    public void applyTo(RecyclerView.Adapter adapter) {
        // The queue is copied and cleared first, so any op queued while observers react lands in a
        // fresh queue instead of the list being iterated.
        ArrayList<UpdateOp> ops = new ArrayList<>(updates);
        clear();
        // With no adapter, the queued ops are discarded.
        if (adapter == null) {
            return;
        }
        for (UpdateOp op : ops) {
            switch (op.cmd) {
                case 1:
                    adapter.notifyItemRangeInserted(op.positionStart, op.itemCount);
                    break;
                case 2:
                    adapter.notifyItemRangeRemoved(op.positionStart, op.itemCount);
                    break;
                case 4:
                    adapter.notifyItemRangeChanged(op.positionStart, op.itemCount, op.payload);
                    break;
                case 8:
                    // Op (8, 2, 5) moves the item at 2 to position 5.
                    adapter.notifyItemMoved(op.positionStart, op.itemCount);
                    break;
                // Unknown values, and combined bits such as 3, are skipped without notice.
                default:
                    break;
            }
        }
    }
}

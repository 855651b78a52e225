/*
 * Computes a DiffUtil result between the toast list last published and a newly submitted one, then
 * posts a publish step through dispatcher.factory. The publish step checks this submission's
 * generation against dispatcher.pendingCount. If they match, it swaps currentList and items,
 * replays the diff onto primaryLoader and finally dispatches callback.
 */
package app.core;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

/**
 * Diffs the shown toast list against a newly submitted one on the diff pool, then on the main
 * thread publishes the new list and its updates, unless a later submission has come in since.
 * Toasts are the same item when their ids match, and unchanged when they are equal.
 */
public final class DiffTask implements Runnable {
    public final EventDispatcher4 dispatcher;
    public final List oldList;
    public final List newList;
    /**
     * The submission number this diff belongs to. It must still equal dispatcher.pendingCount when
     * the result is published.
     */
    public final int generation;
    public final DeferredRunnable callback;

    public DiffTask(EventDispatcher4 dispatcher, List oldList, List newList, int generation, DeferredRunnable callback) {
        this.dispatcher = dispatcher;
        this.oldList = oldList;
        this.newList = newList;
        this.generation = generation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final List oldList = this.oldList;
        final List newList = this.newList;
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldList.get(oldItemPosition);
                Object newItem = newList.get(newItemPosition);
                // Two toasts with the same id are one item even when their other fields differ, so
                // DiffUtil reports a change rather than a removal plus an insertion. Other items
                // fall back to equals that also handles null.
                if (oldItem instanceof ControllerToast && newItem instanceof ControllerToast) {
                    return ((ControllerToast) oldItem).id.equals(((ControllerToast) newItem).id);
                }
                return oldItem == null ? newItem == null : oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldList.get(oldItemPosition);
                Object newItem = newList.get(newItemPosition);
                return oldItem == null ? newItem == null : oldItem.equals(newItem);
            }
        });
        final EventDispatcher4 dispatcher = this.dispatcher;
        // The diff itself is computed on the thread that runs this task; only the publishing step
        // goes through factory.
        dispatcher.factory.execute(new Runnable() {
            @Override
            public void run() {
                // A newer submission replaces this one; its own diff publishes instead.
                if (dispatcher.pendingCount != generation) {
                    // Example: diffs 4 and 5 are in flight and diff 4 finishes last. pendingCount
                    // is 5, so diff 4 returns here and the list published by diff 5 stays.
                    return;
                }
                // Both lists are swapped before any update is dispatched, so the adapter already
                // reads the new list when it is notified. items is a read-only view over that same
                // newList.
                dispatcher.currentList = newList;
                dispatcher.items = Collections.unmodifiableList(newList);
                final ContentAdapter target = dispatcher.primaryLoader;
                result.dispatchUpdatesTo(new androidx.recyclerview.widget.ListUpdateCallback() {
                    @Override
                    public void onInserted(int position, int count) {
                        target.onInserted(position, count);
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        target.onRemoved(position, count);
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        target.onMoved(fromPosition, toPosition);
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        target.onChanged(position, count, payload);
                    }
                });
                // callback runs only after every update has reached primaryLoader, and never for a
                // dropped diff.
                dispatcher.dispatch(callback);
            }
        });
    }
}

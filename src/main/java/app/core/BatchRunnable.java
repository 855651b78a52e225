/*
 * Adds topic grid items in posted chunks rather than all at once. Each run appends its chunk and
 * calls scheduleBatch to queue the rest, starting at next. The activity's pendingBatch and
 * gridAdapter fields decide whether a run still applies.
 */
package app.core;

import com.mivivia.android.feature.lobby.TopicDetailActivity;

import java.util.List;

/**
 * One posted chunk of the topic grid fill (kind 1): appends its chunk to the adapter, then asks
 * the activity to schedule the chunk that starts at next.
 */
public final class BatchRunnable implements Runnable {
    public final int kind;
    public final TopicDetailActivity activity;
    public final List chunk;
    public final GameListAdapter adapter;
    public final List list;
    public final int next;

    public BatchRunnable(TopicDetailActivity activity, List chunk, GameListAdapter adapter, List list, int next, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.chunk = chunk;
        this.adapter = adapter;
        this.list = list;
        this.next = next;
    }

    @Override
    public final void run() {
        // A runnable replaced or cleared by the activity (new content or onDestroy) does nothing.
        if (activity.pendingBatch != this || activity.gridAdapter != adapter) {
            return;
        }
        for (Object item : chunk) {
            adapter.append(item);
        }
        activity.scheduleBatch(adapter, list, next);
    }
}

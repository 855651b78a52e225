/*
 * The listener is removed before the action runs, so nothing the action does to the grid's
 * scrolling can set off the listener half.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

/**
 * Kind 2: the posted half of a "run once the grid is idle" pair. Whichever of this task and the
 * scroll listener sees the shared flag unset first sets it, removes the listener and runs the
 * action; the other one then does nothing.
 */
public final class MultiArgTask implements Runnable {
    public final int kind;
    public final ConnectionState2 state;
    public final TvVerticalGridView gridView;
    public final GridScrollListener listener;
    public final Runnable action;

    public MultiArgTask(ConnectionState2 state, TvVerticalGridView gridView, GridScrollListener listener, Runnable action, int kind) {
        this.kind = kind;
        this.state = state;
        this.gridView = gridView;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public final void run() {
        // The flag is never cleared here, so once it is set every later run does nothing and the
        // action fires at most once per pair.
        if (this.state.value) {
            return;
        }
        this.state.value = true;
        this.gridView.removeOnScrollListener(this.listener);
        this.action.run();
    }
}

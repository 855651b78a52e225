package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public final class GridScrollListener extends RecyclerView.OnScrollListener {
    public final ConnectionState2 state;

    public final TvVerticalGridView gridView;

    public final Runnable scrollTask;

    public GridScrollListener(final ConnectionState2 state, final TvVerticalGridView gridView, final Runnable scrollTask) {
        this.state = state;
        this.gridView = gridView;
        this.scrollTask = scrollTask;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int state) {
        // Fires once: the state flag is set and the listener removed before posting, so later idle
        // events cannot post scrollTask again. Posting defers the task out of this scroll
        // callback.
        if (RecyclerView.SCROLL_STATE_IDLE == state && !PerfUtils.scrollBusy && !this.state.value) {
            this.state.value = true;
            this.gridView.removeOnScrollListener(this);
            this.gridView.post(this.scrollTask);
        }
    }
}

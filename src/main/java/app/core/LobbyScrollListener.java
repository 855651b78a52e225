/*
 * Reacts to scroll-state changes of the featured TV grid. When scrolling starts, it raises the
 * shared PerfUtils.scrollBusy flag, notifies PerfUtils.sharedScope with TRUE, pauses requests and
 * cancels the fragment's deferred append. When scrolling stops, it clears the flag and notifies
 * FALSE. It then resets the fade at the top row, posts a ScrollRunnable, reschedules the deferred
 * append and applies any pending rows. The flag is shared static state, so other readers see the
 * busy period this listener defines.
 */
package app.core;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

import java.util.Iterator;
import java.util.List;

public final class LobbyScrollListener extends RecyclerScrollListener2 {

    public final TvVerticalGridView gridView;
    public final FeaturedFragment fragment;

    public LobbyScrollListener( final TvVerticalGridView gridView, final FeaturedFragment fragment ) {
        this.gridView = gridView;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE; the else branch handles the scroll coming to rest.
        if (newState != 0) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // The flag check makes the TRUE notice and log happen once per busy period, even
                // when dragging turns into settling and this branch runs twice.
                if (!PerfUtils.scrollBusy) {
                    PerfUtils.scrollBusy = true;
                    LobbyCallback callback = PerfUtils.sharedScope;
                    if (callback != null) {
                        callback.invoke( Boolean.TRUE );
                    }
                    boolean enabled = PerfLogThrottle.enabled;
                    if (PerfLogThrottle.enabled) {
                        Log.e( "LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=true" );
                    }
                }

                // Only runs when the selection is past the first row.
                if (this.gridView.getSelectedPosition() > 0) {
                    ViewFocusFinder.onGridScrolled( this.gridView );
                }

                int defaultState = TvVerticalGridView.DEFAULT_STATE;
                recyclerView.getContext().getClass();

                ScrollTracker.instance.recordIfActive( "featured_settling", "state=" + newState + " selected=" + this.gridView.getSelectedPosition() + " strategy=ALIGNED forceSmooth=true" );
                Handler handler = HandlerUtil.mainHandler;
                recyclerView.getContext().getClass();
                // Requests are paused and any deferred row append is cancelled while the grid
                // moves; the idle branch schedules the append again.
                HandlerUtil.pauseRequests( recyclerView.getContext() );
                this.fragment.cancelDeferredAppend();
            }
        } else {
            // Mirrors the busy branch: the FALSE notice and log happen only if the flag was set,
            // so repeated idle events notify once.
            if (PerfUtils.scrollBusy) {
                boolean wasScrollBusy = PerfUtils.scrollBusy;
                PerfUtils.scrollBusy = false;
                if (wasScrollBusy) {
                    FeatureLogger holders = RowBinder.holders;
                }

                LobbyCallback callback = PerfUtils.sharedScope;
                if (callback != null) {
                    callback.invoke( Boolean.FALSE );
                }

                boolean enabled = PerfLogThrottle.enabled;
                if (PerfLogThrottle.enabled) {
                    Log.e( "LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=false" );
                }
            }

            ScrollTracker.instance.recordIfActive( "featured_settling_end", "selected=" + this.gridView.getSelectedPosition() );
            // At the top row the grid's fade state is reset.
            if (this.gridView.getSelectedPosition() == 0) {
                this.gridView.resetAndDispatchFade();
            }

            // Posted, so the ScrollRunnable runs after this callback returns, on the grid's
            // message queue.
            this.gridView.post( new ScrollRunnable( recyclerView ) );
            this.fragment.scheduleDeferredAppend();

            List pendingRows = this.fragment.pendingRows;
            if (pendingRows != null) {
                RecyclerView fragmentGrid = this.fragment.gridView;
                // Pending rows are applied only when the fragment's grid exists, is idle and no
                // scroll is flagged busy; otherwise setRows is skipped here.
                if (fragmentGrid != null && fragmentGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !PerfUtils.scrollBusy) {
                    Iterator iterator = pendingRows.iterator();
                    while (iterator.hasNext()) {
                        ((ItemCallback2) iterator.next()).hashCode();
                    }
                    this.fragment.setRows( pendingRows );
                }
            }

        }
    }
}

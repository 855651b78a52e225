/*
 * Runnable for one of two jobs on a RecyclerView. Mode 0, set by the single-argument constructor,
 * calls HandlerUtil.resumeRequestsDelayed with the view's context and a 250 ms delay. Mode 1, set
 * by the fragment constructor, passes the view to GameLibraryFragment.logViewTypeProbe.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRunnable implements Runnable
{
    public final int mode;
    public final RecyclerView view;
    
    public ScrollRunnable(final RecyclerView view) {
        this.mode = 0;
        this.view = view;
    }
    
    /**
     * The fragment argument is not kept; mode 1 only logs the grid's view-type probe.
     */
    public ScrollRunnable(final GameLibraryFragment gameLibraryFragment, final RecyclerView view) {
        this.mode = 1;
        this.view = view;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                GameLibraryFragment.logViewTypeProbe(this.view);
                return;
            }
            case 0: {
                final Handler mainHandler = HandlerUtil.mainHandler;
                final Context context = this.view.getContext();
                // getClass() acts as a null check on the context before it is handed on.
                context.getClass();
                HandlerUtil.resumeRequestsDelayed(context, 250L);
                return;
            }
        }
    }
}

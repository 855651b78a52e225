/*
 * One Runnable type for two deferred GameLibraryFragment jobs, chosen by mode. Mode 0 clears the
 * fragment's mountTask, adds 16 ms to mountWaitedMs and resumes mounting with the layout manager
 * if the fragment's binding still exists. Any other mode asks the adapter to preload the visible
 * cards.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

public final class DelayedScrollRunnable
        extends Object
        implements Runnable {
    public final int mode;
    public final GameLibraryFragment grid;
    public final GridLayoutManager2 child;

    public DelayedScrollRunnable(final GameLibraryFragment fragment, final GridLayoutManager2 child, final int mode) {
        this.mode = mode;
        this.grid = fragment;
        this.child = child;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final GridLayoutManager2 child = this.child;
        final GameLibraryFragment gameLibraryFragment = this.grid;
        switch (mode) {
            case 0:
                gameLibraryFragment.mountTask = null;
                // Each run counts as one 16 ms wait, so after three runs mountWaitedMs has grown
                // by 48.
                gameLibraryFragment.mountWaitedMs += 16L;
                // With a null binding the wait is still counted but mounting does not continue.
                if (gameLibraryFragment.binding != null) {
                    gameLibraryFragment.continueMount(child);
                }
                return;
            default:
                {
                    final DataHolder binding = gameLibraryFragment.binding;
                    // Preloads only when child is the same object as the grid's current
                    // recyclerView and the adapter is set. Otherwise nothing happens.
                    if (binding != null && child == ((TvDpadGridView)binding.second).recyclerView) {
                        final GameLibraryAdapter host = gameLibraryFragment.adapter;
                        if (host != null) {
                            host.preloadVisibleCards(child);
                        }
                    }
                    return;
                }
        }
    }
}

/*
 * Task tied to a GameLibraryFragment and one RecyclerView, where kind picks the work. Kind 0 asks
 * the fragment's adapter to preload the cards visible in that view, and does nothing if the
 * adapter is null. Any other kind resets the row's scroll and then reapplies the fragment's layer
 * policy using its committed value.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerRunnable implements Runnable {
    public final int kind;
    public final GameLibraryFragment fragment;
    public final RecyclerView recyclerView;

    public RecyclerRunnable(GameLibraryFragment fragment, RecyclerView recyclerView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        int i = this.kind;
        RecyclerView recyclerView = this.recyclerView;
        GameLibraryFragment gameLibraryFragment = this.fragment;
        switch (i) {
            case 0:
                GameLibraryAdapter gameLibraryAdapter = gameLibraryFragment.adapter;
                if (gameLibraryAdapter != null) {
                    gameLibraryAdapter.preloadVisibleCards(recyclerView);
                }
                return;
            default:
                GameLibraryFragment.resetRowScroll(recyclerView);
                gameLibraryFragment.applyLayerPolicy(recyclerView, gameLibraryFragment.committed);
                return;
        }
    }
}

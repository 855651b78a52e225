/*
 * Runnable that carries a FeaturedFragment and a kind code and, when run, reads and writes the
 * fragment's pendingScrollTask, pendingRows, gridView, binding and heroGames fields directly.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

import java.util.List;

/**
 * Runs one FeaturedFragment job chosen by kind: 0 applies deferred rows, 1 syncs the hero background,
 * 2 reports hero scroll, and any other value reloads from the hero view model.
 */
public final class GridUpdateTask implements Runnable {
    public final int kind;
    public final FeaturedFragment fragment;

    public GridUpdateTask(FeaturedFragment gridFragment, int kind) {
        this.kind = kind;
        this.fragment = gridFragment;
    }

    @Override
    public final void run() {
        FeaturedFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                FeaturedFragment gridFragment = fragment;
                // Drops the fragment's reference to the pending task first, then takes pendingRows
                // and nulls it before applyRows, so each stored batch of rows is applied once.
                gridFragment.pendingScrollTask = null;
                List list = gridFragment.pendingRows;
                if (list != null) {
                    gridFragment.pendingRows = null;
                    gridFragment.applyRows(list);
                    return;
                }
                return;
            case 1:
                FeaturedFragment gridFragment1 = fragment;
                TvVerticalGridView gridView = gridFragment1.gridView;
                // With no grid view there is no hero child to sync, so the task does nothing.
                if (gridView != null) {
                    gridFragment1.syncHeroBackground(gridFragment1.findHeroChild(gridView));
                    return;
                }
                return;
            case 2:
                fragment.reportHeroScroll();
                return;
            default:
                FeaturedFragment gridFragment2 = fragment;
                // Runs only while the fragment is attached and its binding exists, and only a
                // ready state is applied; heroGames is assigned before applyRows runs.
                if (gridFragment2.isAdded() && gridFragment2.binding != null) {
                    FeaturedState featuredState = gridFragment2.getHeroViewModel().uiState.getValue();
                    if (featuredState.isReady()) {
                        gridFragment2.heroGames = featuredState.heroGames;
                        gridFragment2.applyRows(featuredState.getRows());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

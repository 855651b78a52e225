/*
 * Runs one of three grid follow-up actions for a FeaturedFragment, chosen by kind. Kind 0 reports
 * hero scroll and updates the fade. Kind 1 ends the preinflate freeze once the grid has settled.
 * Any other kind resets the fade and hero background, then resumes requests.
 */
package app.core;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

public final class GridTask implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 have their own cases, and any other value, including the
     * fixed 2 from the two-argument constructor, takes the default branch.
     */
    public final int kind;
    public final FeaturedFragment owner;
    public final TvVerticalGridView grid;

    public GridTask(TvVerticalGridView grid, FeaturedFragment owner) {
        this.kind = 2;
        this.grid = grid;
        this.owner = owner;
    }

    public GridTask(int kind, TvVerticalGridView grid, FeaturedFragment owner) {
        this.kind = kind;
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FeaturedFragment owner = this.owner;
                TvVerticalGridView view = this.grid;
                owner.reportHeroScroll();
                TvVerticalGridView gridView = owner.gridView;
                if (gridView != null && !owner.heroGames.isEmpty()) {
                    // Hero sync runs only once the fragment's grid exists and there are hero games
                    // to show.
                    owner.syncHeroWhenBound(gridView, 4);
                }
                view.getScrollY();
                view.getSelectedPosition();
                view.computeFadeProgress();
                return;
            case 1:
                FeaturedFragment owner2 = this.owner;
                RecyclerView recyclerView = this.grid;
                // Cleared before the checks, so the fragment drops its reference to this task
                // whether or not the freeze ends.
                owner2.preinflateTask = null;
                // The freeze is lifted only if the fragment is attached and bound, inventory is
                // not armed, the grid is idle (scroll state 0) and not scroll-busy.
                if (owner2.isAdded() && owner2.binding != null && !owner2.inventoryArmed && recyclerView.getScrollState() == 0 && !PerfUtils.scrollBusy) {
                    // Lifting the freeze clears the cards, unpauses preinflation in both
                    // ListingConfig and FeaturedSectionManager, then logs the end event.
                    FeaturedCardUtils.clearAll();
                    ListingConfig.setPreinflatePaused(false);
                    FeaturedSectionManager.setPreinflatePaused(false);
                    ScrollTracker.instance.logEvent("featured_preinflate_hard_freeze_end", "settleMs=300", "featured");
                    break;
                }
                break;
            default:
                TvVerticalGridView view2 = this.grid;
                FeaturedFragment owner3 = this.owner;
                view2.resetAndDispatchFade();
                // The hero background follows whichever child findHeroChild picks after the fade
                // reset, then requests resume with zero delay.
                owner3.syncHeroBackground(owner3.findHeroChild(view2));
                Context context = view2.getContext();
                HandlerUtil.resumeRequestsDelayed(context, 0L);
                break;
        }
    }
}

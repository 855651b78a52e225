/*
 * Serves one fragment in one of two roles chosen at construction. Mode 0 forwards a scroll-style
 * progress value to the hosting LobbyActivity. Other modes freeze or resume pre-inflation of the
 * fragment's grid, rescheduling a delayed GridTask on the grid view.
 */
package app.core;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;

public final class LobbyCallback implements EditorWriter {

    public final int mode;
	public final FeaturedFragment host;

    public LobbyCallback(FeaturedFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * Mode 0 takes a Float progress and any other mode takes a Boolean freeze flag; both return
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object p) {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
		
		switch (mode) {

            case 0:
                float progress = (Float) p;
                android.app.Activity activity = host.getActivity();
                // A null activity or one of another type fails instanceof, so the progress is
                // silently dropped.
                LobbyActivity seed = activity instanceof LobbyActivity ? (LobbyActivity) activity : null;
                if (seed != null) {
                    seed.applyHeroChromeProgress(progress);
                }
                return result;

            default:
                boolean freeze = (Boolean) p;
                // Calls arriving while the fragment is not added, or has no binding, have no
                // effect.
                if (host.isAdded()) {
                    if (host.binding == null) return result;
                    if (freeze) {
                        host.freezePreinflate();
                    } else {
                        TvVerticalGridView gridView = host.gridView;
                        if (gridView == null) return result;
                        GridTask preinflateTask = host.preinflateTask;
                        if (gridView != null && preinflateTask != null) {
                            // Cancelling the pending task before posting a new one leaves at most
                            // one task queued from this path.
                            gridView.removeCallbacks(preinflateTask);
                        }
                        host.preinflateTask = null;
                        // When inventoryArmed is set, nothing is rescheduled and preinflateTask
                        // stays null.
                        if (!host.inventoryArmed) {
                            GridTask preinflateTask2 = new GridTask(1, gridView, host);
                            host.preinflateTask = preinflateTask2;
                            // Each unfreeze restarts the 300 ms wait, so unfreezes in quick
                            // succession push the run back each time.
                            gridView.postDelayed(preinflateTask2, 300L);
                        }
                    }
                }
                return result;
        }
    }
}

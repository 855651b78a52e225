package app.core;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;

public final class LobbyCallback implements EditorWriter {

    public final int mode;
	public final GridFragment host;

    public LobbyCallback(GridFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * Mode 0 takes a Float progress and any other mode takes a Boolean freeze flag; both return
     * GameCardType.INSTANCE.
     */
    @Override
    public final Object invoke(Object p) {
        GameCardType result = GameCardType.INSTANCE;
		
		switch (mode) {

            case 0:
                float progress = (Float) p;
                ActivityHost activity = host.getHostActivity();
                HeroChromeHost seed = activity instanceof HeroChromeHost ? (HeroChromeHost) activity : null;
                if (seed != null) {
                    ((LobbyActivity)seed).applyHeroChromeProgress(progress);
                }
                return result;

            default:
                boolean freeze = (Boolean) p;
                if (host.isAttached()) {
                    // Without a binding there is nothing to freeze or reschedule.
                    if (host.binding == null) return result;
                    if (freeze) {
                        host.freezeForPreinflate();
                    } else {
                        TvVerticalGridView gridView = host.gridView;
                        if (gridView == null) return result;
                        GridTask preinflateTask = host.preinflateTask;
                        // The previous task is cancelled before a new one is posted, so repeated
                        // unfreezes do not stack tasks.
                        if (gridView != null && preinflateTask != null) {
                            gridView.removeCallbacks(preinflateTask);
                        }
                        host.preinflateTask = null;
                        if (!host.inventoryArmed) {
                            GridTask preinflateTask2 = new GridTask(1, gridView, host);
                            host.preinflateTask = preinflateTask2;
                            // Pre-inflate resumes 300 ms later, and only if inventory is not
                            // armed.
                            gridView.postDelayed(preinflateTask2, 300L);
                        }
                    }
                }
                return result;
        }
    }
}

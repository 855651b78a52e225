/*
 * Reacts to scroll state changes of the game library grid. In mode 0 it logs each state together
 * with the root view's layer type and the fragment's busy flag. On idle it notifies the fragment.
 * On drag or settle it marks the fragment busy and pauses image requests, card and tab
 * preinflation, item prefetch and the layer task. Any other mode only forwards the state to
 * onGridScrollStateChanged.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class LibraryScrollListener extends RecyclerScrollListener2 {
    public final GameLibraryFragment library;
    public final int mode;

    // Mode 0 tracks the scroll state to pause and resume background work; other modes only forward the state.
    public LibraryScrollListener(GameLibraryFragment library, int mode) {
        super();
        this.mode = mode;
        this.library = library;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (this.mode == 0) {
            ScrollTracker instance = ScrollTracker.instance;
            DataHolder binding = library.binding;
            // -1 means there is no binding or no root view, so the log line still carries a layer
            // value.
            int currentLayerType = -1;
            if (binding != null) {
                FrameLayout root = (FrameLayout) binding.first;
                if (root != null) {
                    currentLayerType = root.getLayerType();
                }
            }
            StringBuilder sb = HashUtils.builderOf("state=", " layer=", state, " busy=", currentLayerType);
            sb.append(library.busy);
            instance.logEvent("library_scroll_state", sb.toString(), "gameLibrary");
            // RecyclerView states are 0 idle, 1 dragging and 2 settling. On idle both branches
            // make the same two calls, and busy is not cleared in this method.
            if (state == 0) {
                GameLibraryFragment gameLibraryFragment = library;
                CardPreinflater.ensureReady();
                if (!gameLibraryFragment.busy) {
                    gameLibraryFragment.onInteractionIdle(true, true, recyclerView);
                    gameLibraryFragment.onGridScrollStateChanged(0);
                } else {
                    gameLibraryFragment.onInteractionIdle(true, true, recyclerView);
                    gameLibraryFragment.onGridScrollStateChanged(0);
                }
                return;
            }
            if (state == 1 || state == 2) {
                CardPreinflater.ensureReady();
                library.busy = true;
                // PerfUtils.scrollBusy makes this a one-time transition: the shared callback gets
                // TRUE, and the log fires, only on the first busy state, not on every drag or
                // settle event.
                if (!PerfUtils.scrollBusy) {
                    PerfUtils.scrollBusy = true;
                    LobbyCallback callback = PerfUtils.sharedScope;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                    if (PerfLogThrottle.enabled) {
                        Log.e("LobbyScrollPerf", "TvDevicePerf.verticalScrollBusy=true");
                    }
                }
                Handler mainHandler = HandlerUtil.mainHandler;
                Context context = recyclerView.getContext();
                context.getClass();
                HandlerUtil.pauseRequests(context);
                CardPreinflater.setPaused(true);
                CardPreinflater.ensureReady();
                CardPrewarmController tabController = LobbyTabPreinflater.tabController;
                LobbyTabPreinflater.setPreinflatePaused(true);
                // With prefetch off, the layout manager stops binding items ahead of the visible
                // range while the list moves.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.setItemPrefetchEnabled(false);
                }
                GameLibraryFragment gameLibraryFragment4 = library;
                // When the layer policy is anything other than NONE, the pending layer task is
                // cancelled before the busy event is logged.
                if (GameLibraryFragment.layerPolicy != CardState.NONE) {
                    gameLibraryFragment4.cancelLayerTask();
                    gameLibraryFragment4.setPreinflatePaused(false);
                }
                int activeLayerType2 = -1;
                DataHolder dataHolder3 = gameLibraryFragment4.binding;
                if (dataHolder3 != null) {
                    FrameLayout frameLayout2 = (FrameLayout) dataHolder3.first;
                    if (frameLayout2 != null) {
                        activeLayerType2 = frameLayout2.getLayerType();
                    }
                }
                instance.logEvent("library_interaction_busy", "layer=" + activeLayerType2, "gameLibrary");
            }
        } else {
            GameLibraryFragment gameLibraryFragment5 = library;
            CardState cardState = GameLibraryFragment.layerPolicy;
            gameLibraryFragment5.onGridScrollStateChanged(state);
        }
    }
}

/*
 * Runnable that carries one of two follow-up steps for a FeaturedFragment's deferred row list,
 * with run() dispatching on the mode its constructor set. Mode 0 logs the remaining rows and, once
 * none remain, lifts the prewarm pause in both controllers. Mode 1 performs the first flush of
 * deferred rows for the current bind generation.
 */
package app.core;

import java.util.ArrayList;

public final class DeferredAppendTask implements Runnable
{
    /**
     * 0 runs runDeferredAppend and any other value runs runWarmSettleAppend; the constructor used,
     * told apart by the order of listId and fragment, fixes it.
     */
    public final int mode;
    public final int listId;
    public final FeaturedFragment fragment;
    public final GameListAdapter adapter;

    public DeferredAppendTask(int listId, FeaturedFragment fragment, GameListAdapter adapter)
    {
        this.mode = 0;
        this.listId = listId;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public DeferredAppendTask(FeaturedFragment fragment, int listId, GameListAdapter adapter)
    {
        this.mode = 1;
        this.fragment = fragment;
        this.listId = listId;
        this.adapter = adapter;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
                runDeferredAppend(listId, fragment, adapter);
                break;
            default:
                runWarmSettleAppend(fragment, listId, adapter);
                break;
        }
    }

    /**
     * Logs while rows remain; the pause is lifted in ListingConfig and FeaturedSectionManager only
     * when the list is empty, inventory is not armed and scrolling is not busy.
     */
    private static void runDeferredAppend(int listId, FeaturedFragment fragment, GameListAdapter adapter)
    {
        int remain = fragment.deferredRows.size();
        int adapterSize = adapter.items.size();
        StringBuilder sb = new StringBuilder();
        sb.append("listId=");
        sb.append(listId);
        sb.append(" remain=");
        sb.append(remain);
        sb.append(" adapter=");
        sb.append(adapterSize);
        ScrollTracker.instance.logEvent("deferred_append_post_frame", sb.toString(), "featured");

        if (fragment.deferredRows.isEmpty())
        {
            if (!fragment.inventoryArmed)
            {
                if (!PerfUtils.scrollBusy)
                {
                    CardPrewarmController lib = ListingConfig.preinflate;
                    ListingConfig.setPreinflatePaused(false);

                    boolean desired = false;
                    CardPrewarmController section = FeaturedSectionManager.featuredSection;
                    FeaturedSectionManager.setPreinflatePaused(desired);
                }
            }
        }
    }

    private static void runWarmSettleAppend(FeaturedFragment fragment, int listId, GameListAdapter adapter)
    {
        // Cleared before the checks, so the fragment drops this task even when the run is stale.
        fragment.initialArmTask = null;

        ArrayList deferred = fragment.deferredRows;
        // A listId no longer equal to bindGeneration comes from an earlier bind and is ignored, as
        // is any run before the first layout.
        if (listId != fragment.bindGeneration)
            return;
        if (!fragment.firstLayoutDone)
            return;

        int adapterSize = adapter.items.size();
        int deferredSize = deferred.size();
        boolean hasPending = fragment.appendPending;
        StringBuilder sb = new StringBuilder();
        sb.append("phase=initial_flush adapter=");
        sb.append(adapterSize);
        sb.append(" deferred=");
        sb.append(deferredSize);
        sb.append(" pendingAppend=");
        sb.append(hasPending);
        sb.append(" warmGate=false");

        ScrollTracker.instance.logEvent("deferred_inventory", sb.toString(), "featured");
        // 1 while rows are still deferred, else 0; three rows give 1.
        int continueAppend = deferred.size() <= 0 ? 0 : 1;

        fragment.appendDeferredRows(continueAppend, false, true);
    }
}

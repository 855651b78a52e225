/*
 * Owns the shared lobby-tab CardPrewarmController and drives it. preinflateTabs turns filter kinds
 * into per-kind target counts and attaches them to the controller. preinflateAll runs that for
 * PRIMARY and FILTER on new layouts made from the application context, then calls
 * LobbyTabHelper.show. setPreinflatePaused switches the controller's idle state and logs the
 * change.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.List;

public final class LobbyTabPreinflater {
    public static final CardPrewarmController tabController;

    static {
        // Runs once, on first use of the class, and builds the controller for PRIMARY and FILTER
        // under the tag "lobbyTab".
        List keys = GameAssetLoader.listOfArgs(new FilterKind[]{FilterKind.PRIMARY, FilterKind.FILTER});
        TransformFunction headerInflater = new TransformFunction(10);
        TransformFunction poolKey = new TransformFunction(11);
        PreinflateDispatcher onConfigure = new PreinflateDispatcher(8);
        tabController = new CardPrewarmController(
                FilterKind.all,
                headerInflater,
                keys,
                poolKey,
                false,
                onConfigure,
                "lobbyTab",
                3264
        );
    }

    /**
     * Preinflate tab items into `container`, mapping every filter kind to
     * `tabCount` (or its default, when `tabCount` is null).
     */
    public static void preinflateTabs(Context context, ViewGroup container,
                                      List filterKinds, Integer tabCount) {
        container.getClass();
        // The map's capacity is at least 16 whatever the list size.
        int capacity = Math.max(16, UmengBootstrap.growCapacity(CollectionUtils2.sizeOrDefault(filterKinds, 10)));
        LinkedHashMap counts = new LinkedHashMap(capacity);
        for (Object element : filterKinds) {
            FilterKind kind = (FilterKind) element;
            // Order follows the list, and a kind listed twice is stored once. [PRIMARY, FILTER]
            // with tabCount 2 gives {PRIMARY=2, FILTER=2}.
            int count = (tabCount != null) ? tabCount.intValue() : kind.defaultCount;
            counts.put(element, count);
        }
        tabController.attachWithTargets(context, container, counts, UpdatePolicy.MAX);
    }

    /**
     * Preinflate all tab items for every filter kind.
     */
    public static void preinflateAll(Context context) {
        Context appContext = context.getApplicationContext();
        appContext.getClass();
        // The application context and a new FrameLayout with no parent keep this preinflation from
        // using an activity's context.
        ViewGroup scratchRoot = new FrameLayout(appContext);
        List kinds = GameAssetLoader.listOfArgs(new FilterKind[]{FilterKind.PRIMARY, FilterKind.FILTER});
        preinflateTabs(appContext, scratchRoot, kinds, null);

        CardPrewarmController tabConfig = LobbyTabHelper.LIBRARY;
        Context applicationContext = appContext.getApplicationContext();
        applicationContext.getClass();
        FrameLayout root = new FrameLayout(applicationContext);
        LobbyTabHelper.show(applicationContext, root, 16);
    }

    /**
     * Pause or resume lobby tab preinflation.
     *
     * @param paused the new paused state
     */
    public static void setPreinflatePaused(boolean paused) {
        CardPrewarmController tabController = LobbyTabPreinflater.tabController;
        // The scroll listener calls this on every drag or settle event. Returning when nothing
        // changes stops repeated calls from logging or toggling again.
        if (tabController.paused.get() == paused) {
            return;
        }

        String event = paused ? "tab_row_preinflate_pause" : "tab_row_preinflate_resume";
        ScrollTracker scrollTracker = ScrollTracker.instance;
        scrollTracker.logEvent(event, ErrorReporter.joinWithSeparators("filterReady=",
                tabController.poolSize(FilterKind.FILTER),
                tabController.poolSize(FilterKind.PRIMARY), " primaryReady="), "lobbyTab");
        tabController.setIdle(paused);
    }
}

/*
 * Holds the featured lobby screen state as a StateFlow. The constructor initializes the app graph,
 * takes the featured repository from it and starts with empty lists, every flag false and no
 * popups. applyFeaturedUi replaces the whole state from loaded UI data when the throttle accepts
 * the timestamp, and resets tabsApplied to false. markTabsApplied then sets tabsApplied once tabs
 * are ready, so it must be called again after each apply for that flag to become true.
 */
package app.core;

import android.app.Application;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeaturedViewModel extends AppViewModel {
    public final ApiGateway repository;
    public volatile boolean loaded;
    public Job featuredAction;
    public PendingFeaturedApply tabsCache;
    public final PositionHolder throttle;
    /**
     * uiState is the read-only asStateFlow view of this flow, so both always show the same value.
     */
    public final MutableStateFlow<FeaturedState> state;
    public final StateFlow<FeaturedState> uiState;

    public FeaturedViewModel(Application application) {
        super(application);
        this.throttle = new PositionHolder(false);
        // A null application fails here with a NullPointerException.
        application.getClass();
        AppGraph.init(application);
        // If the graph is still not initialized after init, the error is logged and throw null
        // raises a NullPointerException; a missing repository fails the same way.
        if (!AppGraph.initialized) {
            Log2.error("ZlAppGraph.init(context) must be called first");
            throw null;
        }
        ApiGateway repository = AppGraph.featuredRepository;
        if (repository == null) {
            ObjectUtils.throwUninitialized("featuredRepository");
            throw null;
        }
        List empty = java.util.Collections.emptyList();
        this.state = StateFlowKt.MutableStateFlow(new FeaturedState(empty, empty, empty, empty, empty, false, false, false, false, null, null));
        this.uiState = FlowKt.asStateFlow(this.state);
        this.repository = repository;
    }

    public final void applyFeaturedUi(UiState data, DataSource source, long currentTimeMs) {
        // Calls whose timestamp the throttle does not accept as current are dropped without
        // touching the state.
        if (!throttle.isCurrent(currentTimeMs)) {
            return;
        }
        List sections = data.sections;
        List heroGames = data.heroGames;
        List tabEntries = data.lobbyTabs;
        if (tabEntries.isEmpty()) {
            // Fall back to the built-in default tabs
            Iterable names = LobbyTabDefaults.tabs;
            names.getClass();
            ArrayList list = new ArrayList(CollectionUtils2.collectionSizeOrDefault(names, 10));
            Iterator iterator = names.iterator();
            while (iterator.hasNext()) {
                LobbyTabEntry tab = (LobbyTabEntry) iterator.next();
                String key = tab.getTabKey();
                String label = tab.getTabName();
                TabType type = ColorUtils2.resolveTabType(tab);
                String targetId = tab.getTargetId();
                // Only TOPIC tabs keep their target id; tabs of other types, and a null id, end up
                // with an empty string.
                if (type != TabType.TOPIC) {
                    targetId = null;
                }
                if (targetId == null) {
                    targetId = "";
                }
                list.add(new TabItem(key, label, type, targetId));
            }
            tabEntries = list;
        }
        int tabsCount = tabEntries.size();
        int heroGamesCount = heroGames.size();
        int sectionsCount = sections.size();
        String msg = "applyFeaturedUi source=" + source + " tabs=" + tabsCount + " heroGames=" + heroGamesCount + " sections=" + sectionsCount + " resetContentReady=true";
        DiagLog.log(4, "LobbyFeatured", msg, null);
        FeaturedState old = (FeaturedState) this.state.getValue();
        // featuredItems and featuredBackgrounds are both filled from heroGames. tabsReady is true
        // only for a non-empty tab list, and tabsApplied and featuredReady restart at false.
        this.state.setValue(new FeaturedState(tabEntries, heroGames, sections, heroGames, heroGames, false,
                !tabEntries.isEmpty(), false, false, data.exitAppPopup, data.upgradePopup));
    }

    public final void markTabsApplied() {
        FeaturedState state = (FeaturedState) this.state.getValue();
        // Acts at most once per apply: a repeat call sees tabsApplied already true and leaves both
        // the state and the perf milestone alone.
        if (state.tabsReady && !state.tabsApplied) {
            LobbyPerfTracker.INSTANCE.markMilestone("featured_tabs_applied");
            this.state.setValue(new FeaturedState(state.tabs, state.heroGames, state.sections, state.featuredItems,
                    state.featuredBackgrounds, state.isLoading, state.tabsReady, true, state.featuredReady,
                    state.exitPopup, state.upgradePopup));
        }
    }
}

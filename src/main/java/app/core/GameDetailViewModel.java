/*
 * Holds the game detail screen's state and turns user actions into coroutine jobs. The constructor
 * initializes the app graph and takes the detail and featured repositories from it, throwing if
 * either is missing. handleAction saves the keyword and arguments of each load, so a retry can
 * rerun the same SeedUpdater job. A welfare load launches GameListLoadJob with that keyword or, if
 * it is blank, the catalog id. uiState wraps the same state holder that handleAction updates.
 */
package app.core;

import android.app.Application;

public final class GameDetailViewModel extends AppViewModel {
    public final DataHolder gameDetailRepository;
    public final ApiGateway featuredRepository;
    public final DeviceStore mutableUiState;
    public final FlowCollectorWrapper uiState;
    /**
     * Keyword of the last load action. It starts empty, and a retry does nothing while it is
     * blank.
     */
    public String keyword;
    /**
     * Arguments of the last load, which a retry reuses.
     */
    public GameDetailArgs currentParams;

    public GameDetailViewModel(Application application) {
        super(application);
        this.mutableUiState = Assertions2.mutableStateOf(new DetailUiState(new GameDetailArgs(null, "", null, null,
                false, false, false, null, null, null, null, null, null, null, false, null, null, null, 262141), 126));
        this.uiState = new FlowCollectorWrapper(mutableUiState);
        this.keyword = "";
        this.currentParams = new GameDetailArgs(null, "", null, null, false, false, false, null, null,
                null, null, null, null, null, false, null, null, null, 262141);

        AppGraph graph = AppGraph.instance;
        // initialize runs before each static repository read. If AppGraph.initialized is still
        // false afterwards, construction fails.
        graph.initialize(application);
        if (!AppGraph.initialized) {
            Log2.illegalState("ZlAppGraph.init(context) must be called first");
            throw null;
        }
        DataHolder hasClaimed = AppGraph.gameDetailRepository;
        if (hasClaimed == null) {
            ObjectUtils.throwUninitialized("gameDetailRepository");
            throw null;
        }

        graph.initialize(application);
        if (!AppGraph.initialized) {
            Log2.illegalState("ZlAppGraph.init(context) must be called first");
            throw null;
        }

        ApiGateway syncTriggerHolder = AppGraph.featuredRepository;
        if (syncTriggerHolder == null) {
            ObjectUtils.throwUninitialized("featuredRepository");
            throw null;
        } else {
            // Both fields are assigned only after both repositories have been found non-null.
            this.gameDetailRepository = hasClaimed;
            this.featuredRepository = syncTriggerHolder;
        }
    }

    public final void handleAction(DetailAction action) {
        if (action instanceof LoadDetailAction) {
            LoadDetailAction loadDetailAction = (LoadDetailAction) action;
            GameDetailArgs args = loadDetailAction.args;
            // The keyword is stored before the launch, so a later retry or welfare load sees it
            // even while the job is still running.
            String keyword = this.keyword = loadDetailAction.keyword;
            this.currentParams = args;
            DetailUiState newState = new DetailUiState(args, 102);
            this.mutableUiState.update(null, newState);
            Coroutines.launch(PerfUtils.getViewModelScope(this), null,
                    new SeedUpdater(this, keyword, args, null, 1), 3);
        } else if (action.equals(RetryState.INSTANCE)) {
            // A retry before any load with a non-blank keyword is ignored. Otherwise it copies the
            // current state with changed flags and relaunches SeedUpdater with the saved keyword
            // and args.
            if (!StringRegions.isBlank(this.keyword)) {
                this.mutableUiState.update(null, DetailUiState.copy(
                        (DetailUiState) this.mutableUiState.getValue(), null, null, null, true, false, null, 103));
                String keyword = this.keyword;
                GameDetailArgs args = this.currentParams;
                Coroutines.launch(PerfUtils.getViewModelScope(this), null,
                        new SeedUpdater(this, keyword, args, null, 1), 3);
            }
        } else if (action.equals(LoadWelfareAction.INSTANCE)) {
            // Skipped while a detail load is in progress, so welfare loading never overlaps it.
            if (!((DetailUiState) this.mutableUiState.getValue()).isLoadingDetail) {
                String keyword = this.keyword;
                if (StringRegions.isBlank(keyword)) {
                    keyword = ((DetailUiState) this.mutableUiState.getValue()).args.getCatalogId();
                }
                Coroutines.launch(PerfUtils.getViewModelScope(this), null,
                        new GameListLoadJob(this, keyword, null, 1), 3);
            }
        } else {
            // Any other action type reaches Assertions.unreachable.
            Assertions.unreachable();
        }
    }
}

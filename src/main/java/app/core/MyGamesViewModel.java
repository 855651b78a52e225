/*
 * View model for the list of the user's games. Its MyGamesUiState lives in a DeviceStore that is
 * exposed read-only through FlowCollectorWrapper. At most one load coroutine is kept in loadJob.
 * reload and removeGame cancel it before launching a new one, and onEnterBackground cancels it
 * outright. Each of them increments loadGeneration, and reload passes the new number to its
 * coroutine and to StartupTracer. The constructor needs AppGraph to be initialized with a
 * repository.
 */
package app.core;

import android.app.Application;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class MyGamesViewModel extends AppViewModel {

    public final MyGamesRepository repository;
    public final DeviceStore uiStateFlow;
    public final FlowCollectorWrapper uiState;

    public kotlinx.coroutines.Job loadJob;

    /**
     * Bumped on every load start or cancel in this class, so each started load gets a larger
     * number than any before it.
     */
    public int loadGeneration;

    public MyGamesViewModel(Application application) {
        super(application);
        DeviceStore state = Assertions2.createState(new MyGamesUiState(false, false, null, null, false, 127));
        this.uiStateFlow = state;
        this.uiState = new FlowCollectorWrapper(state);
        Application app = application;
        app.getClass();
        AppGraph.instance.initialize(app);
        // After initialize, construction fails if AppGraph is still uninitialized or has no
        // repository; throw null throws NullPointerException if the preceding call did not already
        // throw.
        if (AppGraph.initialized) {
            MyGamesRepository repo = AppGraph.myGamesRepository;
            if (repo == null) {
                ObjectUtils.fail("myGamesRepository");
                throw null;
            }
            this.repository = repo;
            return;
        }
        Log2.error("ZlAppGraph.init(context) must be called first");
        throw null;
    }

    /** Forgets the card focus returns to; the grid was left upwards, so the next visit starts fresh. */
    public final void resetFocus() {
        SystemUtils.currentAuthCode = null;
    }

    public final void refreshIfNeeded() {
        DeviceStore state = this.uiStateFlow;
        // Does nothing unless pendingEvent is set; otherwise the state is replaced by a copy built
        // from the current value.
        if (!((MyGamesUiState) state.getValue()).pendingEvent) {
            return;
        }
        state.update(null, MyGamesUiState.copy((MyGamesUiState) state.getValue(), null, false, false, 95));
    }

    /**
     * Leaving the tab stops a load still running; the state then asks for a refresh
     * (pendingEvent), so returning to the tab loads again.
     */
    public final void onEnterBackground() {
        kotlinx.coroutines.Job job = this.loadJob;
        // With no running load, nothing changes, so the refresh request is raised only when a load
        // was actually cut short.
        if (job == null || !job.isActive()) {
            return;
        }
        job.cancel(null);
        this.loadJob = null;
        this.loadGeneration++;
        MyGamesUiState state = (MyGamesUiState) this.uiStateFlow.getValue();
        this.uiStateFlow.update(null, new MyGamesUiState(false, false, state.errorMessage, state.games, state.empty, true, false));
    }

    /**
     * Deletes one game: it leaves the list at once (reloading set), any running load is
     * cancelled, and the local files are removed in the background. A game not in the list is
     * left alone.
     */
    public final void removeGame(GameUiModel model) {
        String catalogId = model.catalogId;
        List games = ((MyGamesUiState) this.uiStateFlow.getValue()).games;
        ArrayList<GameUiModel> kept = new ArrayList<>();
        boolean found = false;
        for (Object item : games) {
            GameUiModel game = (GameUiModel) item;
            // Matches on catalogId, and every matching entry is dropped. For example, removing B
            // from [A, B, C] keeps [A, C]; a missing id returns before any state change or cancel.
            if (catalogId.equals(game.catalogId)) {
                found = true;
            } else {
                kept.add(game);
            }
        }
        if (!found) {
            return;
        }
        this.uiStateFlow.update(null, MyGamesUiState.copy((MyGamesUiState) this.uiStateFlow.getValue(), kept, false, true, 23));
        kotlinx.coroutines.Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.loadGeneration++;
        // The removal coroutine becomes loadJob, so a later reload or trip to the background
        // cancels it as well.
        this.loadJob = Coroutines.launch(PerfUtils.getViewModelScope(this), null, new GamesLoadCoroutine(this, catalogId, null, 1), 3);
    }

    public final void reload() {
        kotlinx.coroutines.Job loadJob = this.loadJob;
        if (loadJob != null) {
            loadJob.cancel(null);
        }
        // For example, generation 3 becomes 4, and both the tracer and DataRefreshCoroutine
        // receive 4.
        int generation = this.loadGeneration + 1;
        this.loadGeneration = generation;
        // The tracer is reset under its own monitor, so no other holder of that lock sees a
        // half-reset state. loadStartMs is then restamped with elapsedRealtime before the
        // load_start milestone is added.
        synchronized (StartupTracer.INSTANCE) {
            StartupTracer.loadStartMs = 0L;
            StartupTracer.loadMilestones.clear();
            StartupTracer.softError = false;
            StartupTracer.loadState = generation;
            StartupTracer.loadStartMs = SystemClock.elapsedRealtime();
            StartupTracer.addLoadMilestone("load_start");
        }
        this.loadJob = Coroutines.launch(PerfUtils.getViewModelScope(this), null, new DataRefreshCoroutine(generation, this, null), 3);
    }
}

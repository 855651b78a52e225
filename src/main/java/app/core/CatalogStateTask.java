package app.core;

import kotlin.Unit;

public final class CatalogStateTask implements Task {
    public final int kind;
    public final MyGamesFragment owner;

    public CatalogStateTask(MyGamesFragment myGamesFragment, int i) {
        this.kind = i;
        this.owner = myGamesFragment;
    }

    @Override // app.core.Task
    public final Object invoke() {
        int i = this.kind;
        MyGamesFragment myGamesFragment = this.owner;
        // Kind 0 returns the current games list; every other kind stores an updated copy of the
        // state and returns Unit.
        switch (i) {
            case 0:
                return ((MyGamesUiState) myGamesFragment.getViewModel().uiState.getValue()).games;
            default:
                DeviceStore deviceStore = myGamesFragment.getViewModel().uiStateFlow;
                deviceStore.update(null, MyGamesUiState.copy((MyGamesUiState) deviceStore.getValue(), null, true, false, 95));
                return Unit.INSTANCE;
        }
    }
}

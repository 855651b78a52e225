/*
 * Callback that receives a raw percentage and, when the gate's dispatcher is ready for basePercent
 * and silent is false, posts a Preparing progress with the game's id to the launch view model.
 * Otherwise it does nothing. It always returns Unit.
 */
package app.core;


public final class ResourceLoadProgress implements EditorWriter {

    public final GameLaunchGate owner;
    public final int basePercent;
    public final boolean silent;
    public final GameCatalogEntry descriptionSource;

    public ResourceLoadProgress(GameLaunchGate owner, int basePercent, boolean silent, GameCatalogEntry descriptionSource) {
        this.owner = owner;
        this.basePercent = basePercent;
        this.silent = silent;
        this.descriptionSource = descriptionSource;
    }
    @Override
    public final Object invoke(Object obj) {
        int intValue = (Integer) obj;
        GameLaunchGate gate = this.owner;
        int i = this.basePercent;
        boolean z = this.silent;
        GameCatalogEntry entry = this.descriptionSource;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ViewDispatcher dispatcher = gate.coordinator;
        if (dispatcher.isReady(i) && !z) {
            LaunchToken session = ((GameLaunchViewModel) dispatcher.target).getLaunchTracker().getToken();
            // A missing launch counts as single-phase; once its pack install began it is two-phase.
            boolean twoPhase = (session == null || !session.installStarted) ? false : true;
            int clamped = MathUtils.clamp(intValue, 0, 100);
            // In a two-phase launch this step covers the 40..100 range
            int i2 = !twoPhase ? clamped : (clamped * 60) / 100 + 40;
            LaunchPhase state = LaunchPhase.Preparing;
            // Capped at 99, so this step never reports completion. For example, an input of 100
            // becomes 99 in either mode.
            int positive = MathUtils.clamp(i2, 0, 99);
            String id = entry.getId();
            Progress progress = new Progress(positive, "正在准备游戏资源…", id, state);
            ((GameLaunchViewModel) dispatcher.target).updateState(progress);
        }
        return unit;
    }
}

/*
 * Collects download task updates for one game launch attempt. Each update is stored in the shared
 * result holder and published through the gate under the given tag. Collection stops by throwing:
 * a CancellationException when the launch id is no longer current, or a SilentException once the
 * task reaches a terminal phase.
 */
package app.core;

import java.util.concurrent.CancellationException;
import kotlin.Unit;

public final class LaunchSessionCollector implements ActionHandler {
    public final GameLaunchGate session;
    public final int launchId;
    public final LogTag resultHolder;
    public final String tag;

    public LaunchSessionCollector(GameLaunchGate session, int launchId, LogTag resultHolder, String tag) {
        this.session = session;
        this.launchId = launchId;
        this.resultHolder = resultHolder;
        this.tag = tag;
    }

    @Override
    public final Object handle(Object obj, Continuation continuation) {
        GameDownloadTask task = (GameDownloadTask) obj;
        GameLaunchGate gameLaunchGate = this.session;
        int i = this.launchId;
        // Checks currency before any update is stored, so a superseded launch never overwrites the
        // holder or publishes state.
        if (!gameLaunchGate.coordinator.isCurrent(i)) {
            throw new CancellationException("launch session invalidated");
        }
        Unit unit = Unit.INSTANCE;
        if (task == null) {
            return unit;
        }
        this.resultHolder.value = task;
        gameLaunchGate.publishState(task, this.tag);
        DownloadState phase = task.getPhase();
        // The Downloaded, Ready, Failed and Cancelled phases end collection after that final state
        // has been stored and published.
        if (phase == DownloadState.Downloaded || phase == DownloadState.Ready || phase == DownloadState.Failed || phase == DownloadState.Cancelled) {
            throw sneakyThrow(new SilentException());
        }
        return unit;
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable is rethrown unchanged without being
     * wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Turns download events into saved task states for DownloadManager. onProgress first checks the
 * lastPercent map, without taking a lock, to drop repeated percents. Only then does it lock
 * manager.lock to re-read the task and save a copy with new byte counts. onSuccess and onFailure
 * clear the game's lastPercent entry and, under the same lock, move the task on only if it is
 * still Downloading. They then call startQueued whatever the task's phase was. Every saved copy is
 * stamped with the manager's clock.
 */
package app.core;

/**
 * DownloadManager's side of a running download: progress, success and failure move the game's
 * task on. Only a task still Downloading is changed, so a pause or cancel that came first wins.
 * The only kind in use is 1 (the download callback of DownloadManager).
 */
public final class TaskCallback {
    public final int kind;
    public final DownloadManager manager;
    /** Last stored percent per game, so progress is saved once per percent step. */
    private final java.util.concurrent.ConcurrentHashMap<String, Integer> lastPercent = new java.util.concurrent.ConcurrentHashMap<>();

    public TaskCallback(DownloadManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    /**
     * The stamp comes from the manager's clock object, not from System time, so every saved task
     * carries the manager's own notion of now.
     */
    private long now() {
        return ((Number) this.manager.clock.get()).longValue();
    }

    /** Bytes done and total (0 when unknown); stored when the whole percent changes. */
    public final void onProgress(String gameId, long downloaded, long total) {
        // The whole percent is clamped to 0..100. For example 512 of 2048 bytes gives 51200 / 2048
        // = 25. With total 0 or less the percent is always 0.
        int percent = total > 0L ? (int) Math.max(0L, Math.min(100L, downloaded * 100L / total)) : 0;
        // put records the new percent before the comparison. Repeats inside one step are skipped,
        // but an unknown total (total <= 0) never skips, so each such call reaches the save below.
        Integer previous = this.lastPercent.put(gameId, percent);
        if (previous != null && previous == percent && total > 0L) {
            return;
        }
        // The phase check and the save share the manager's lock, so a pause or cancel saved
        // meanwhile is seen here and not overwritten.
        synchronized (this.manager.lock) {
            GameDownloadTask task = this.manager.getTask(gameId);
            if (task == null || task.getPhase() != DownloadState.Downloading) {
                return;
            }
            // Mask 40606 keeps every field but bytesDownloaded and totalBytes.
            this.manager.saveTask(GameDownloadTask.copy(task, null, null, null, null, downloaded, total, false, null, null, null, null, now(), null, 40606));
        }
    }

    /**
     * path is the downloaded pack file (the task becomes Downloaded and waits for its install),
     * or null when the installed version is already current (the task becomes Ready). The freed
     * slot goes to the queued tasks.
     */
    public final void onSuccess(String gameId, String path) {
        // Dropping the entry means a later download of the same game saves its first progress
        // event even if the percent matches the old one.
        this.lastPercent.remove(gameId);
        synchronized (this.manager.lock) {
            GameDownloadTask task = this.manager.getTask(gameId);
            if (task != null && task.getPhase() == DownloadState.Downloading) {
                DownloadState phase = path == null ? DownloadState.Ready : DownloadState.Downloaded;
                // Mask 40694 changes only the phase.
                this.manager.saveTask(GameDownloadTask.copy(task, null, null, phase, null, 0L, 0L, false, null, null, null, null, now(), null, 40694));
            }
            // A slot is freed whether or not this callback changed the task, for example after a
            // cancel that won the race, so queued tasks are always offered it.
            this.manager.startQueued();
        }
    }

    /** The task becomes Failed with message; the freed slot goes to the queued tasks. */
    public final void onFailure(String gameId, String message) {
        // As in onSuccess, a later retry of this game starts with no remembered percent.
        this.lastPercent.remove(gameId);
        synchronized (this.manager.lock) {
            GameDownloadTask task = this.manager.getTask(gameId);
            if (task != null && task.getPhase() == DownloadState.Downloading) {
                // Mask 7926 changes the phase and the error message.
                this.manager.saveTask(GameDownloadTask.copy(task, null, null, DownloadState.Failed, null, 0L, 0L, false, null, null, null, null, now(), message, 7926));
            }
            this.manager.startQueued();
        }
    }
}

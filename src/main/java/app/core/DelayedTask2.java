/*
 * Runs one of several posted jobs, picked by kind. Each job is a call into a static entry point,
 * so an instance carries no state beyond its kind. Unknown kinds throw.
 */
package app.core;

/**
 * Runnable posted to a handler, several merged into one class: kind picks the work. Kinds 1 and 2
 * belong to DongleManager (1 = the claim deferred while a list scrolls, 2 = the deferred SDK init).
 * Kind 10 is CardPrewarmController's clean-up runnable, which DrainScheduler posts.
 */
public final class DelayedTask2 implements Runnable {
    public final int kind;

    public DelayedTask2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                DongleManager.INSTANCE.claimUsbDevice();
                return;
            case 2:
                DongleManager.INSTANCE.initializeSdk();
                return;
            case 0:
                // Posted when analytics starts while the app is already in front.
                if (PageTracker.enabled && (!PageTracker.active || PageTracker.paused)) {
                    PageTracker.INSTANCE.restart(false);
                }
                return;
            case 3:
                // Posted by the lobby's exit, after analytics was told the process ends: ends it.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 5:
                // Re-posted lobby music decision (LobbyBgmController.scheduleUpdate).
                LobbyBgmController.updatePlayback();
                return;
            case 8:
                // Posted by the splash as it releases its views and video: marks the first frame
                // after the release in the start-up trace.
                StartupTrace.mark("splash_released_frame");
                return;
            case 10:
                // The prewarm pools' periodic clean-up: scheduled again, DRAIN_INTERVAL_MS on, until
                // the last controller's detach cancels it.
                CardPrewarmController.drainScheduled.set(false);
                DrainScheduler.start();
                return;
            default:
                throw new IllegalStateException("DelayedTask2 kind " + kind + " has no work");
        }
    }
}

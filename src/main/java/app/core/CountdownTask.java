/*
 * Holds one countdown update in final fields, so it can be posted to the UI thread and applied
 * later unchanged. run passes the values to updateCountdown in a different order from the
 * constructor, with enabled moved to third place.
 */
package app.core;

/** Applies one countdown prompt from the billing side to the game activity (run on its UI thread). */
public final class CountdownTask implements Runnable {
    public final GameActivityBase activity;
    public final boolean enabled;
    public final int remainingSeconds;
    public final int displaySeconds;
    public final boolean persistent;

    public CountdownTask(GameActivityBase activity, boolean enabled, int remainingSeconds, int displaySeconds, boolean persistent) {
        this.activity = activity;
        this.enabled = enabled;
        this.remainingSeconds = remainingSeconds;
        this.displaySeconds = displaySeconds;
        this.persistent = persistent;
    }

    @Override
    public void run() {
        this.activity.updateCountdown(this.remainingSeconds, this.displaySeconds, this.enabled, this.persistent);
    }
}

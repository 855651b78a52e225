/*
 * Holds state only, with no logic. elapsedMs is written from outside, and powerHolder is fixed at
 * construction, so a timer always dims the same PowerState.
 */
package app.core;

/**
 * Counts the time since the last user input; TaskRunner kind 9 checks it and, after five minutes,
 * marks the screen dimmed in the PowerState held by powerHolder.
 */
public final class IdleTimer {
    /** Milliseconds without input since the last reset. */
    public long elapsedMs;
    /** Holds the PowerState the timer dims. */
    public final SingletonValue powerHolder;

    public IdleTimer(SingletonValue powerHolder) {
        this.powerHolder = powerHolder;
    }
}

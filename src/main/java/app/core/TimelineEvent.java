/*
 * Immutable pair of a milestone name and its time, both set in the constructor.
 */
package app.core;

/** One start-up milestone: its name and SystemClock.elapsedRealtime when it was marked. */
public final class TimelineEvent {
    public final String name;
    public final long time;

    public TimelineEvent(String name, long time) {
        this.name = name;
        this.time = time;
    }
}

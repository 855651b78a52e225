/*
 * Callers find the event index for a playback time, read that event's time and fetch the cues for
 * a time. The default methods are other names for the same three calls.
 */
package app.core;

import java.util.List;

/**
 * A decoded subtitle: a sorted list of event times, each with the cues shown from it on.
 */
public interface SubtitleResult {
    /** Index of the first event time after timeUs, or the event count when there is none. */
    int indexForTime(long timeUs);

    /** Number of event times. */
    int getNextIndex();

    long getTimeUs(int index);

    List getCues(long timeUs);

    default int findIndex(long timeUs) {
        return indexForTime(timeUs);
    }

    /**
     * size is getNextIndex under another name; both give the event count.
     */
    default int size() {
        return getNextIndex();
    }

    default List getCuesAt(long timeUs) {
        return getCues(timeUs);
    }
}

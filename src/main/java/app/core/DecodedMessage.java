/*
 * Turns decoded cue windows into a timeline of subtitle events. The constructor fills two parallel
 * arrays once: eventTimesUs holds each event's start, and eventCues holds, at the same index, the
 * cues shown from that time. indexForTime finds the next event by binary search and getCues finds
 * the active cues by a linear scan, so both rely on eventTimesUs being ascending. An empty window
 * list leaves both arrays empty, so no event is ever found and no cues are shown.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A subtitle built from decoded cue windows: each window's start is an event time, and its cues
 * show from there until the next event. A single window with a known duration also gets an end
 * event with no cues.
 */
public final class DecodedMessage implements SubtitleResult {
    public final ImmutableList eventCues;
    public final long[] eventTimesUs;

    public DecodedMessage(List<ChunkWindow> windows) {
        if (windows.size() == 1) {
            ChunkWindow window = windows.get(0);
            long startTimeUs = normaliseTime(window.startTimeUs);
            // An unset duration gives no end event, so the window's cues stay active for every
            // time at or after its start.
            if (window.durationUs == -9223372036854775807L) {
                this.eventCues = ImmutableList.of(window.windows);
                this.eventTimesUs = new long[] {startTimeUs};
            } else {
                this.eventCues = ImmutableList.of(window.windows, ImmutableList.of());
                // With a duration, the second event has an empty cue list. Start 1000 with
                // duration 500 gives times {1000, 1500}, and getCues(1600) then returns no cues.
                this.eventTimesUs = new long[] {startTimeUs, startTimeUs + window.durationUs};
            }
            return;
        }
        // Events are ordered by start time, whatever order the windows came in.
        ImmutableList<ChunkWindow> sorted = ImmutableList.sortedCopyOf(
                Comparator.comparingLong((ChunkWindow window) -> window.startTimeUs), windows);
        this.eventTimesUs = new long[sorted.size()];
        ImmutableList.Builder cues = ImmutableList.builder();
        for (int i = 0; i < sorted.size(); i++) {
            // Each start is normalised after sorting, so an unset start sorts first as the minimum
            // value but is stored as 0.
            this.eventTimesUs[i] = normaliseTime(sorted.get(i).startTimeUs);
            cues.add(sorted.get(i).windows);
        }
        this.eventCues = cues.build();
    }

    /** An unset start (Long.MIN_VALUE + 1) counts as time 0. */
    public static long normaliseTime(long timeUs) {
        return timeUs == -9223372036854775807L ? 0 : timeUs;
    }

    /** Index of the first event strictly after timeUs, or -1 when there is none. */
    @Override
    public int indexForTime(long timeUs) {
        int index = Arrays.binarySearch(this.eventTimesUs, timeUs);
        // A miss gives -(insertion point)-1, which ~ turns back into the insertion point, and a
        // hit moves one past the match. With times {0, 5000, 9000}: 100 yields 1, 5000 yields 2,
        // and 9000 yields 3, which is past the end and so returns -1.
        index = index < 0 ? ~index : index + 1;
        // Equal times are skipped so the result is strictly after timeUs.
        while (index < this.eventTimesUs.length && this.eventTimesUs[index] <= timeUs) {
            index++;
        }
        return index < this.eventTimesUs.length ? index : -1;
    }

    @Override
    public int getNextIndex() {
        // Returns the number of events.
        return this.eventTimesUs.length;
    }

    @Override
    public long getTimeUs(int index) {
        return this.eventTimesUs[index];
    }

    /** The cues of the last event at or before timeUs, or none before the first event. */
    @Override
    public List getCues(long timeUs) {
        int index = -1;
        // With times {0, 5000}, a timeUs of 4999 stops the scan at index 0. Any time below 0
        // leaves index at -1, so no cues are returned.
        for (int i = 0; i < this.eventTimesUs.length && this.eventTimesUs[i] <= timeUs; i++) {
            index = i;
        }
        return index == -1 ? ImmutableList.of() : (List) this.eventCues.get(index);
    }
}

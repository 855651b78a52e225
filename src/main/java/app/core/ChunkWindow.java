/*
 * Holds an immutable copy of a window list with a start time and duration, all in microseconds.
 * endTimeUs is computed once in the constructor.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ChunkWindow {
    public final long durationUs;
    public final long endTimeUs;
    public final ImmutableList windows;
    public final long startTimeUs;

    public ChunkWindow(List windows, long startTimeUs, long durationUs) {
        // The list is copied, so later changes to the caller's list are not seen here.
        this.windows = ImmutableList.copyOf(windows);
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        // If the start or the duration equals -9223372036854775807, endTimeUs takes that same value.
        this.endTimeUs = (startTimeUs == -9223372036854775807L || durationUs == -9223372036854775807L) ? -9223372036854775807L : startTimeUs + durationUs;
    }
}

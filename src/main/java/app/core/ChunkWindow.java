package app.core;

import java.util.List;

public final class ChunkWindow {
    public final long durationUs;
    public final long endTimeUs;
    public final EmptyDataHolder windows;
    public final long startTimeUs;

    public ChunkWindow(List windows, long startMediaTimeUs, long endMediaTimeUs) {
        this.windows = EmptyDataHolder.copyOf(windows);
        this.startTimeUs = startMediaTimeUs;
        this.endTimeUs = endMediaTimeUs;
        // If either bound equals -9223372036854775807, durationUs takes that same value.
        this.durationUs = (startMediaTimeUs == -9223372036854775807L || endMediaTimeUs == -9223372036854775807L) ? -9223372036854775807L : startMediaTimeUs + endMediaTimeUs;
    }
}

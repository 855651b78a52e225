/*
 * Immutable identifier for a media period, built from a value object, window, period and ad
 * indexes, and a timestamp, where -1 marks an unset index. The shorter constructors set window and
 * period to -1, so isValid stays false unless the full constructor receives a window index.
 * toMediaSourceId then builds the player library's ad form for valid ids and its content form for
 * the rest.
 */
package app.core;

public final class MediaPeriodId {
    public final int adIndex;
    public final long timestamp;
    public final int windowIndex;
    public final int periodIndex;
    /**
     * Must be non-null, because withValue, equals and hashCode all call methods on it.
     */
    public final Object value;

    /**
     * Example: (2, 500L, v) gives window -1, period -1 and ad index 2, so isValid is false.
     */
    public MediaPeriodId(int adIndex, long timestamp, Object value) {
        this(value, -1, -1, timestamp, adIndex);
    }

    public MediaPeriodId(long timestamp, Object value) {
        this(value, -1, -1, timestamp, -1);
    }

    /**
     * Timestamp and all three indexes are -1.
     */
    public MediaPeriodId(Object value) {
        this(-1L, value);
    }

    public MediaPeriodId(Object value, int windowIndex, int periodIndex, long timestamp, int adIndex) {
        this.value = value;
        this.windowIndex = windowIndex;
        this.periodIndex = periodIndex;
        this.timestamp = timestamp;
        this.adIndex = adIndex;
    }

    /**
     * Returns the same instance when the value already equals the argument; otherwise returns a
     * copy with only the value replaced.
     */
    public final MediaPeriodId withValue(Object value) {
        if (this.value.equals(value)) {
            return this;
        } else {
            return new MediaPeriodId(value, windowIndex, periodIndex, timestamp, adIndex);
        }
    }

    public final boolean isValid() {
        return (windowIndex != -1);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MediaPeriodId)) {
            return false;
        } else {
            MediaPeriodId mediaPeriodId = (MediaPeriodId) other;
            return value.equals(mediaPeriodId.value) &&
                   windowIndex == mediaPeriodId.windowIndex &&
                   periodIndex == mediaPeriodId.periodIndex &&
                   timestamp == mediaPeriodId.timestamp &&
                   adIndex == mediaPeriodId.adIndex;
        }
    }

    @Override
    public final int hashCode() {
        // The timestamp is cast to int, which keeps only its low 32 bits. Ids that differ only in
        // the high bits share a hash but still compare unequal through equals.
        return ((((527 + value.hashCode()) * 31 + windowIndex) * 31 + periodIndex) * 31 + (int) timestamp) * 31 + adIndex;
    }

    /**
     * The same id as the player library spells it: an ad id when windowIndex (the ad group) is
     * set, otherwise a content id carrying adIndex as the next ad group.
     */
    public final androidx.media3.exoplayer.source.MediaSource.MediaPeriodId toMediaSourceId() {
        if (isValid()) {
            return new androidx.media3.exoplayer.source.MediaSource.MediaPeriodId(value, windowIndex, periodIndex, timestamp);
        }
        return new androidx.media3.exoplayer.source.MediaSource.MediaPeriodId(value, timestamp, adIndex);
    }
}

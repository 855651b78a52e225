/*
 * Carries one bandwidth sample so ListenerSet can hand the same values to each analytics listener
 * in turn. invoke is called once per listener with the fields captured at construction. The values
 * are never changed after construction, so every listener receives the same numbers.
 */
package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

/**
 * Analytics event 1006, a bandwidth sample: the time spent loading, the bytes loaded in it and the
 * resulting bitrate estimate, handed to each analytics listener.
 */
public final class TimedEventAction implements ListenerSet.Event<AnalyticsListener> {
    public final EventTime eventTime;
    public final int totalLoadTimeMs;
    public final long totalBytesLoaded;
    public final long bitrateEstimate;

    public TimedEventAction(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        this.eventTime = eventTime;
        this.totalLoadTimeMs = totalLoadTimeMs;
        this.totalBytesLoaded = totalBytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        // The sample goes out unchanged, with load time in milliseconds, bytes loaded and the
        // bitrate estimate, each paired with its event time.
        listener.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }
}

/*
 * Wraps one audio track event so a ListenerSet can replay it on each analytics listener, choosing
 * the callback by kind each time invoke runs.
 */
package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.audio.AudioSink;

/**
 * One audio track event for the analytics listeners: kind 19 tells of a released audio track,
 * any other kind of an initialized one; payload is the track's AudioSink.AudioTrackConfig.
 */
public final class EventDispatch implements ListenerSet.Event<AnalyticsListener> {
    public final EventTime eventTime;
    public final Object payload;
    public final int kind;

    public EventDispatch(EventTime eventTime, Object payload, int kind) {
        this.eventTime = eventTime;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        // Only kind 19 means released; every other value is reported as initialized.
        if (this.kind == 19) {
            // The payload is cast on each call, so a payload of any other type throws
            // ClassCastException here.
            listener.onAudioTrackReleased(this.eventTime, (AudioSink.AudioTrackConfig) this.payload);
        } else {
            listener.onAudioTrackInitialized(this.eventTime, (AudioSink.AudioTrackConfig) this.payload);
        }
    }
}

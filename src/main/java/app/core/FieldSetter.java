/*
 * Applies one stored int to a target in accept, with the behavior set by which constructor built
 * it: the four-argument one (kind 0) writes a discontinuity reason into a PlaybackMetricsListener,
 * and the one-argument one (kind 1) passes the value to an IntSink.
 */
package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class FieldSetter implements Callback5 {
    public final int kind;
    public final int value;

    /**
     * Only value is kept; the event time and both position snapshots are dropped.
     */
    public FieldSetter(AnalyticsListener.EventTime stamp, int value, PositionSnapshot oldPosition, PositionSnapshot newPosition) {
        kind = 0;
        this.value = value;
    }

    public FieldSetter(int value) {
        kind = 1;
        this.value = value;
    }

    @Override
    public final void accept(Object target) {
        if (kind != 0) {
            ((IntSink) target).accept(value);
        } else {
            PlaybackMetricsListener state = (PlaybackMetricsListener) target;
            int value = this.value;
            // Value 1 (a seek) also sets isSeeking, and discontinuityReason is always overwritten.
            if (value == 1) {
                state.isSeeking = true;
            }
            state.discontinuityReason = value;
        }
    }
}

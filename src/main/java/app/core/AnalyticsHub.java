/*
 * Read side and dispatch of the player's analytics: event times for the current, reading or
 * playing period or a given period, and sendEvent to reach every listener.
 */
package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

/** The player's analytics collector as the renderer event runnables use it. */
public interface AnalyticsHub {
    /** The event time of the current player media period. */
    EventTime currentEventTime();

    /** The event time of the media period being read by the renderers. */
    EventTime readingEventTime();

    /** The event time of the media period being played. */
    EventTime playingEventTime();

    /** The tracker of the player's media period queue; its stateFlow is the queue (an ImmutableList). */
    OpenIdProvider periodQueue();

    /** The event time of periodId, or of the current window when it is null. */
    EventTime eventTimeFor(MediaPeriodId periodId);

    /** Records eventTime for eventFlag and hands the event to every analytics listener. */
    void sendEvent(EventTime eventTime, int eventFlag, ListenerSet.Event<AnalyticsListener> event);

    /** Same as the above for an event written as a Callback5 that takes the listener. */
    default void sendEvent(EventTime eventTime, int eventFlag, Callback5 event) {
        // Adapts the Callback5 by a method reference to its accept and delegates to the
        // ListenerSet.Event overload, so eventTime and eventFlag are recorded the same way.
        sendEvent(eventTime, eventFlag, (ListenerSet.Event<AnalyticsListener>) event::accept);
    }
}

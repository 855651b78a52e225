package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

/** The player's analytics collector as the renderer event runnables use it. */
public interface AnalyticsHub {
    /** The event time of the current player media period. */
    EventTime currentEventTime();

    /** Records eventTime for eventFlag and hands the event to every analytics listener. */
    void sendEvent(EventTime eventTime, int eventFlag, ListenerSet.Event<AnalyticsListener> event);
}

/*
 * Runnable that forwards a payload to the analytics hub reached through the error handler's
 * listener bridge, as one of two event codes. The kind given at construction picks the branch: 0
 * sends event 1032 with an EventDispatch of variant 19, and any other value sends 1031 with
 * variant 0.
 */
package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class DeferredEvent implements Runnable {
    public final int kind;
    public final ErrorHandler owner;
    public final ZlAppAdapter payload;

    public DeferredEvent(ErrorHandler errorHandler, ZlAppAdapter payload, int i) {
        this.kind = i;
        this.owner = errorHandler;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ZlAppAdapter payload = this.payload;
        ErrorHandler errorHandler = this.owner;
        switch (i) {
            case 0: {
                ListenerBridge bridge = errorHandler.listenerBridge;
                int sdkInt = ArraySearch.sdkInt;
                AnalyticsHub analytics = (AnalyticsHub) bridge.owner.analytics;
                // Each run reads a fresh event time. The same timestamp goes to sendEvent and into
                // the dispatch object, so both carry the same moment.
                EventTime eventTime = analytics.currentEventTime();
                analytics.sendEvent(eventTime, 1032, new EventDispatch(eventTime, payload, 19));
                return;
            }
            default: {
                ListenerBridge bridge = errorHandler.listenerBridge;
                int sdkInt = ArraySearch.sdkInt;
                AnalyticsHub analytics = (AnalyticsHub) bridge.owner.analytics;
                EventTime eventTime = analytics.currentEventTime();
                analytics.sendEvent(eventTime, 1031, new EventDispatch(eventTime, payload, 0));
                return;
            }
        }
    }
}

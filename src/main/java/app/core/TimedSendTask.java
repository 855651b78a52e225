/*
 * Runnable that sends one analytics event carrying a stored time in milliseconds.
 */
package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class TimedSendTask implements Runnable {
    public final ErrorHandler errorHandler;
    public final long timeMs;

    public TimedSendTask(ErrorHandler errorHandler, long j) {
        this.errorHandler = errorHandler;
        this.timeMs = j;
    }

    @Override
    public final void run() {
        ListenerBridge context = this.errorHandler.listenerBridge;
        int i = ArraySearch.sdkInt;
        AnalyticsHub eventDispatcher2 = (AnalyticsHub) context.owner.analytics;
        // The reading-period event time is taken at run time rather than at construction, then
        // sent as event 1010 along with the same event time and timeMs.
        EventTime eventTime = eventDispatcher2.readingEventTime();
        eventDispatcher2.sendEvent(eventTime, 1010, new TextLayoutBundleCodec(eventTime, this.timeMs));
    }
}

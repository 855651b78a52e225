/*
 * Runnable that reports a DecoderCounters object to the player's AnalyticsHub. It reaches the hub
 * through the owner's listenerBridge. Mode 0 sends event 1007 stamped with the reading event time.
 * Any other mode sends event 1013 stamped with the playing event time.
 */
package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

import androidx.media3.exoplayer.DecoderCounters;

public final class DeferredTask2 implements Runnable {
    public final int mode;
    public final ErrorHandler owner;
    public final DecoderCounters target;

    public DeferredTask2(ErrorHandler errorHandler, DecoderCounters target, int mode) {
        this.mode = mode;
        this.owner = errorHandler;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ErrorHandler errorHandler = owner;
                DecoderCounters target = this.target;
                ListenerBridge eventContext = errorHandler.listenerBridge;
                int i = ArraySearch.sdkInt;
                // The player's analytics must be an AnalyticsHub, or this cast throws
                // ClassCastException.
                AnalyticsHub eventDispatcher2 = (AnalyticsHub) eventContext.owner.analytics;
                // Uses the time of the period being read, not the one being played.
                EventTime eventTime = eventDispatcher2.readingEventTime();
                eventDispatcher2.sendEvent(eventTime, 1007, new ExtractorFactory(eventTime, target, 20));
                break;
            default:
                ErrorHandler errorHandler1 = owner;
                DecoderCounters stats = this.target;
                // Empty block only acquires the lock so earlier writes to the stats become visible.
                synchronized (stats) {
                }
                ListenerBridge eventContext2 = errorHandler1.listenerBridge;
                int i2 = ArraySearch.sdkInt;
                AnalyticsHub dispatcher = (AnalyticsHub) eventContext2.owner.analytics;
                // Unlike mode 0, this uses the event time of the period now playing.
                EventTime playingEventTime = dispatcher.playingEventTime();
                dispatcher.sendEvent(playingEventTime, 1013, new TextLayoutBundleCodec(playingEventTime, stats, 27));
                break;
        }
    }
}

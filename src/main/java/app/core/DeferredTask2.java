package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

import androidx.media3.exoplayer.DecoderCounters;

/**
 * Runnable that reports decoder stats to the player's analytics. Mode 0 sends event 1007 stamped
 * with the reading period's time. Any other mode sends 1013 stamped with the playing period's
 * time.
 */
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
                EventContext eventContext = errorHandler.listener;
                int i = ArraySearch.sdkInt;
                // The player's analytics must be an EventDispatcher2, or this cast throws
                // ClassCastException.
                EventDispatcher2 eventDispatcher2 = (EventDispatcher2) eventContext.player.analytics;
                EventTime eventTime = eventDispatcher2.readingEventTime();
                eventDispatcher2.send(eventTime, 1007, new ExtractorFactory(eventTime, target, 20));
                break;
            default:
                ErrorHandler errorHandler1 = owner;
                DecoderCounters stats = this.target;
                // Empty block only acquires the lock so earlier writes to the stats become visible.
                synchronized (stats) {
                }
                EventContext eventContext2 = errorHandler1.listener;
                int i2 = ArraySearch.sdkInt;
                EventDispatcher2 dispatcher = (EventDispatcher2) eventContext2.player.analytics;
                EventTime playingEventTime = dispatcher.eventTimeFor((MediaPeriodId) dispatcher.periodQueue.playingPeriod);
                dispatcher.send(playingEventTime, 1013, new TextLayoutBundleCodec(playingEventTime, stats, 27));
                break;
        }
    }
}

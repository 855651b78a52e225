/*
 * Delivers a deferred analytics event that carries a code and start and end times, with mode
 * choosing the source. Mode 0 reaches the analytics hub through an error handler's listener bridge
 * and sends event 1011 stamped with the reading event time. Any other mode reaches it through a
 * listener registration and sends event 1006, stamped with the event time of the last queued media
 * period.
 */
package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class DeferredEvent2 implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * code, startTime and endTime are copied unchanged into the event payload in both modes.
     */
    public final int code;
    public final long startTime;
    public final long endTime;

    public DeferredEvent2(Object target, int code, long startTime, long endTime, int mode) {
        this.mode = mode;
        this.target = target;
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ListenerBridge eventContext = ((ErrorHandler) target).listenerBridge;
                int version = ArraySearch.version;
                AnalyticsHub eventDispatcher2 = (AnalyticsHub) eventContext.owner.analytics;
                EventTime eventTime = eventDispatcher2.readingEventTime();
                eventDispatcher2.sendEvent(eventTime, 1011,
                        new TextLayoutBundleCodec(eventTime, this.code, this.startTime,
                                this.endTime));
                return;
            default:
                ListenerRegistration eventListenerRegistration = (ListenerRegistration) target;
                AnalyticsHub dispatcher =
                        (AnalyticsHub) eventListenerRegistration.listener;
                OpenIdProvider openIdProvider = dispatcher.periodQueue();
                // When the period list is empty, eventTimeFor receives null instead of a last
                // element.
                EventTime periodEventTime = dispatcher.eventTimeFor(
                        ((com.google.common.collect.ImmutableList) openIdProvider.stateFlow).isEmpty() ? null :
                                (MediaPeriodId) ProfileUtils.lastElement(
                                        (com.google.common.collect.ImmutableList) openIdProvider.stateFlow));
                dispatcher.sendEvent(periodEventTime, 1006,
                        new TimedEventAction(periodEventTime, this.code, this.startTime, this.endTime));
                return;
        }
    }
}

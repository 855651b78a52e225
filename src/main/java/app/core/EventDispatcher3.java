/*
 * Bundles a media source's listener list with the window index and period id its events carry.
 */
package app.core;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event dispatcher of a media source: the registered listeners, each paired with the handler its
 * events are posted on, and the window index and period id that events are stamped with.
 */
public final class EventDispatcher3 {
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed while events
     * go out do not disturb a running loop; the list is shared as given.
     */
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    @Nullable public final MediaPeriodId mediaPeriodId;

    public EventDispatcher3(CopyOnWriteArrayList listeners, int windowIndex, @Nullable MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}

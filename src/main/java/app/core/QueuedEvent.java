package app.core;

import java.util.concurrent.CopyOnWriteArraySet;

/** An event queued by ListenerSet.enqueue, delivered to the listeners present when it was queued. */
public final class QueuedEvent implements Runnable {
    public final int eventFlag;
    public final int kind;
    public final CopyOnWriteArraySet holders;
    public final ListenerEvent event;

    public QueuedEvent(int eventFlag, int kind, CopyOnWriteArraySet holders, ListenerEvent event) {
        this.eventFlag = eventFlag;
        this.kind = kind;
        this.holders = holders;
        this.event = event;
    }

    @Override
    public void run() {
        // Iterating a CopyOnWriteArraySet walks a snapshot, so listeners added or removed during
        // delivery do not change this pass.
        for (Object holder : holders) {
            ((ListenerHolder) holder).invoke(eventFlag, event);
        }
    }
}

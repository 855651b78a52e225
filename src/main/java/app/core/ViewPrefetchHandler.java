/*
 * Idle-time producer for a CardPrewarmController. Each queueIdle call reserves one view slot under
 * the controller's lock, inflates outside it, and hands the result to the pool and listener.
 * Returning true keeps the handler installed on the MessageQueue and false removes it; every false
 * path first calls releaseRegistration. The active, paused and container checks are repeated after
 * the inflate because they can change while it runs.
 */
package app.core;

import android.content.Context;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

/**
 * Inflates one pooled view per idle pass of the main looper while the library is active.
 */
public final class ViewPrefetchHandler implements MessageQueue.IdleHandler {

    public final CardPrewarmController owner;

    public ViewPrefetchHandler(CardPrewarmController library) {
        this.owner = library;
    }

    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        CardPrewarmController library = this.owner;
        boolean z = false;
        if (library.active.get() && !library.paused.get()) {
            long jUptimeMillis = SystemClock.uptimeMillis();
            if (jUptimeMillis < 0L) {
                library.logIdleSkip("cooldown", "until=0 remain=" + (0L - jUptimeMillis));
                library.releaseRegistration();
                return false;
            }
            long lastFrame = CardPrewarmController.lastRunMillis;
            // A lastRunMillis of 0 turns the budget check off. Otherwise the pass is skipped when
            // more than 8 ms have passed since it: 10 ms later is skipped, 5 ms proceeds.
            if (lastFrame > 0L) {
                long sinceFrame = jUptimeMillis - lastFrame;
                // skip when too much of the frame budget has already passed
                if (sinceFrame > 8L) {
                    library.logIdleSkip("vsync_budget", "sinceFrame=" + sinceFrame + "ms budget=8ms");
                    library.releaseRegistration();
                    return false;
                }
            }
            ViewGroup container;
            Context appContext;
            Object k2;
            synchronized (library.lock) {
                if (!library.active.get() || library.paused.get()) {
                    library.releaseRegistration();
                    return false;
                }
                container = library.getContainer();
                if (container == null) {
                    library.releaseRegistration();
                    return false;
                }
                appContext = library.appContext;
                if (appContext == null) {
                    library.releaseRegistration();
                    return false;
                }
                // Total in-flight inflations across the preferred keys are capped by state. With
                // two keys at 1 and 2 and a state of 3, nothing more is started.
                Iterator iterator = library.preferredKeys.iterator();
                int in = 0;
                while (iterator.hasNext()) {
                    in += library.poolFor(iterator.next()).inFlight.get();
                }
                if (in >= library.state) {
                    library.releaseRegistration();
                    return false;
                }
                k2 = library.nextKey();
                if (k2 == null) {
                    library.releaseRegistration();
                    return false;
                }
                // The slot is reserved inside the lock so that concurrent passes cannot overshoot
                // the cap; every exit below decrements it again.
                library.poolFor(k2).inFlight.incrementAndGet();
            }
            int layoutId = ((Number) library.layoutProvider.invoke(k2)).intValue();
            KindState p = library.poolFor(k2);
            // A pause can arrive after the reservation; with prewarm enabled, the slot is given
            // back before any inflation.
            if (library.paused.get() && library.prewarmEnabled) {
                p.inFlight.decrementAndGet();
                library.releaseRegistration();
                return false;
            }
            long start = SystemClock.uptimeMillis();
            View view;
            try {
                view = LayoutInflater.from(appContext).inflate(layoutId, container, false);
            } catch (Throwable e) {
                // A failed inflate drops the reservation, and the handler stays installed only if
                // the controller still has work.
                p.inFlight.decrementAndGet();
                boolean hasWork;
                synchronized (library.lock) {
                    hasWork = library.hasWork();
                }
                if (!hasWork) {
                    library.releaseRegistration();
                }
                return hasWork;
            }
            long elapsed = SystemClock.uptimeMillis() - start;
            if (library.logTag.length() > 0) {
                ScrollTracker.instance.logEvent("idle_inflate_ms", "ms=" + elapsed + " layout=" + layoutId, library.logTag);
            }
            p.inFlight.decrementAndGet();
            // The view is pooled only if the controller is still active on the same container and,
            // with prewarm enabled, not paused; otherwise it is discarded.
            if (library.active.get() && library.getContainer() == container && (!library.prewarmEnabled || !library.paused.get())) {
                p.readyViews.offer(view);
                // The listener receives the key, the ready count after the offer, and the
                // remaining in-flight count.
                library.listener.invoke(k2, p.readyViews.size(), p.inFlight.get());
            }
            synchronized (library.lock) {
                // The handler keeps running only while the controller is active, unpaused and has
                // work left.
                if (library.active.get() && !library.paused.get() && library.hasWork()) {
                    z = true;
                }
            }
            if (!z) {
                library.releaseRegistration();
            }
            return z;
        }
        // An inactive or paused controller unregisters the handler right away.
        library.releaseRegistration();
        return false;
    }
}

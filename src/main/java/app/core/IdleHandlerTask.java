/*
 * Adds or removes CardPrewarmController's frameCallback as an idle handler on the calling thread's
 * message queue, depending on mode.
 */
package app.core;

import kotlin.Unit;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdleHandlerTask implements Task {
    public final int mode; // 0 or 1
    public final CardPrewarmController service;

    public IdleHandlerTask(final CardPrewarmController service, final int mode) {
        super();
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        // Mode 1 removes the handler, and any failure during removal is ignored. Looper.myQueue()
        // needs a Looper on the calling thread.
        if (this.mode != 0) {
            try {
                Looper.myQueue().removeIdleHandler(service.frameCallback);
            } catch (Throwable t) {}
            final Unit unit = Unit.INSTANCE;
            return unit;
        }

        final Unit unit = Unit.INSTANCE;

        // Mode 0 registers only while the controller is active, not paused and has work, the last
        // checked under its lock.
        if (service.active.get() && !service.paused.get()) {
            synchronized (service.lock) {
                if (!service.hasWork()) {
                    return unit;
                }
            }
            // compareAndSet lets only one caller register until registered is reset, and
            // activeCount rises by one per registration.
            if (service.registered.compareAndSet(false, true)) {
                CardPrewarmController.activeCount.incrementAndGet();
                Looper.myQueue().addIdleHandler(service.frameCallback);
                AtomicInteger activeCount = CardPrewarmController.activeCount;
            }
        }
        return unit;
    }
}

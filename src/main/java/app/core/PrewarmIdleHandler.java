/*
 * On each idle pass it checks the controller's active and paused flags, takes the next key and
 * inflates one view. It then rechecks the flags and the remaining work under the controller's
 * lock. Every path that returns false, and so drops the handler from the queue, first calls
 * releaseRegistration.
 */
package app.core;

import android.os.MessageQueue;

/**
 * Inflates one pooled view each time the main thread goes idle, picking the kind that is most
 * short (CardPrewarmController.nextKey). It stays registered while work remains, and unregisters
 * itself once the pools are full or the controller is detached or paused.
 */
public final class PrewarmIdleHandler implements MessageQueue.IdleHandler {
    public final CardPrewarmController controller;

    public PrewarmIdleHandler(CardPrewarmController controller) {
        this.controller = controller;
    }

    @Override
    public boolean queueIdle() {
        CardPrewarmController c = this.controller;
        if (!c.active.get() || c.paused.get()) {
            c.releaseRegistration();
            return false;
        }
        Object key = c.nextKey();
        if (key == null) {
            c.releaseRegistration();
            return false;
        }
        c.inflateOne(key);
        boolean more;
        synchronized (c.lock) {
            // Read under the lock, so the three checks see one consistent state after the
            // inflation; true keeps the handler for the next idle pass.
            more = c.active.get() && !c.paused.get() && c.hasWork();
        }
        if (!more) {
            c.releaseRegistration();
        }
        return more;
    }
}

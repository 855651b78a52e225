/*
 * Synchronized flag: tryAcquire succeeds only when the latch is free, marks it held and wakes
 * waiters on its monitor; release frees it. The int constructor ignores its argument.
 */
package app.core;

public final class OneShotLatch {

    public boolean held;

    public OneShotLatch() {
    }

    public OneShotLatch(int i) {
    }

    public final synchronized void release() {
        this.held = false;
    }

    public final synchronized boolean tryAcquire() {
        if (this.held) {
            return false;
        }
        this.held = true;
        notifyAll();
        return true;
    }
}

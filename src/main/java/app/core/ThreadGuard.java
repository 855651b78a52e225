/*
 * The owner is captured when the guard is built, so the guard must be created on the thread it
 * protects.
 */
package app.core;

/** Remembers the thread that made it; check() fails when called from any other thread. */
public final class ThreadGuard {
    public final Thread owner = Thread.currentThread();

    public void check() {
        if (Thread.currentThread() != owner) {
            // The message names both threads to show which call strayed.
            throw new IllegalStateException("Called on " + Thread.currentThread().getName() + ", not on " + owner.getName());
        }
    }
}

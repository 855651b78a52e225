/*
 * Computes a value once on first use, under a lock, and caches it. A private sentinel object marks
 * the not-yet-computed state, so null is a valid cached result.
 */
package app.core;

import java.io.Serializable;

import kotlin.Lazy;

public final class SynchronizedLazy implements Lazy<Object>, Serializable {
    /** Marks a value not computed yet. */
    private static final Object UNINITIALIZED = new Object();
    /**
     * Declared volatile so the unlocked fast-path read sees a value written under the lock.
     */
    public volatile Object _value;
    public final Object lock;
    public Task initializer;

    public SynchronizedLazy(Task task) {
        this.initializer = task;
        this._value = UNINITIALIZED;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object obj = this._value;
        Object uninitialized = UNINITIALIZED;
        if (obj != uninitialized) {
            return obj;
        }
        synchronized (this.lock) {
            // Re-reading under the lock means that only the first thread to enter runs the
            // initializer. If invoke throws, nothing is stored, and the next getValue call tries
            // again.
            obj = this._value;
            if (obj == uninitialized) {
                Task task = this.initializer;
                obj = task.invoke();
                this._value = obj;
                // The initializer is dropped once the value is stored, so the task it holds can be
                // collected.
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final boolean isInitialized() {
        return this._value != UNINITIALIZED;
    }

    @Override
    public final String toString() {
        // Never forces the computation: an unset value prints a fixed message instead.
        return this._value != UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

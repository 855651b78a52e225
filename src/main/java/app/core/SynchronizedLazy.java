package app.core;

import java.io.Serializable;

/**
 * Computes the value once under the lock and caches it. Later reads skip the lock through the
 * volatile field.
 */
public final class SynchronizedLazy implements ValueSource, Serializable {
    public volatile Object _value;
    public final Object lock;
    public Task initializer;

    public SynchronizedLazy(Task task) {
        this.initializer = task;
        this._value = AppGraph.UNINITIALIZED;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object obj = this._value;
        AppGraph uninitialized = AppGraph.UNINITIALIZED;
        if (obj != uninitialized) {
            return obj;
        }
        synchronized (this.lock) {
            obj = this._value;
            // Rechecked inside the lock, so a thread that waited here does not run the initializer
            // again.
            if (obj == uninitialized) {
                Task task = this.initializer;
                obj = task.invoke();
                this._value = obj;
                // Dropped after success so the task can be collected. If invoke throws, the value
                // stays uninitialized and the next call retries.
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final String toString() {
        // Never triggers initialization.
        return this._value != AppGraph.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

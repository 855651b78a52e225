/*
 * Holds a value for observers and dispatches setValue calls on the main thread without nesting. A
 * setValue made during a dispatch only stores the value and marks the running dispatch as
 * invalidated, so the outer loop starts over across the observer map.
 */
package app.core;

import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.Map;

public class LiveData {
    public final Object lock = new Object();
    public final SafeIterableMap observers = new SafeIterableMap();
    public volatile Object data;
    public volatile Object value;
    public boolean dispatchInProgress;
    public boolean dispatchInvalidated;
    public static final Object UNSET = new Object();

    /**
     * Both slots start as the UNSET marker, so "never set" can be told apart from a stored null.
     */
    public LiveData() {
        Object obj = UNSET;
        this.value = obj;
        this.data = obj;
    }

    public final void setValue(Object value) {
        ArchTaskExecutor.getInstance().getClass();

        // Off the main thread the value is not stored; only an error is logged.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            Log2.error("Cannot invoke setValue on a background thread");
        } else {
            this.value = value;
            if (this.dispatchInProgress) {
                this.dispatchInvalidated = true;
                return;
            }
            this.dispatchInProgress = true;

            SafeMapIterator iterator;
            while (true) {
                this.dispatchInvalidated = false;
                SafeIterableMap observerMap = this.observers;
                observerMap.getClass();
                iterator = new SafeMapIterator(observerMap);
                observerMap.iterators.put(iterator, Boolean.FALSE);
                if (iterator.hasNext()) {
                    break;
                }

                if (!this.dispatchInvalidated) {
                    this.dispatchInProgress = false;
                    return;
                }
            }
            ObserverWrapper observer = (ObserverWrapper) ((Map.Entry) iterator.next()).getValue();
            throw null;
        }

    }
}

/*
 * Holds process-wide shared runtime state as static fields: a handler bound to the main looper,
 * atomic flags and millisecond timestamps, a volatile StateSupplier and a coroutine semaphore. The
 * class is abstract and has only static members, so it is never instantiated. All fields are
 * created once, when the class is first loaded.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public abstract class AppRuntimeState {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicReference pendingCallback = new AtomicReference<>(null);
    public static final AtomicLong lastRequestMillis = new AtomicLong(0L);
    public static final AtomicLong lastUpdateMillis;
    public static final AtomicBoolean loading;
    public static final AtomicReference latestResult;
    public static volatile StateSupplier sharedCache;
    public static final Semaphore lock;

    static {
        new AtomicLong(45000L);
        lastUpdateMillis = new AtomicLong(0L);
        loading = new AtomicBoolean(false);
        new AtomicLong(0L);
        latestResult = new AtomicReference<>(null);
        new AtomicLong(45000L);
        new AtomicReference<>(null);
        sharedCache = new StateSupplier(4);
        // One permit with none taken at the start, so at most one coroutine holds the lock at a
        // time and the others suspend until it is released.
        lock = SemaphoreKt.Semaphore(1, 0);
    }
}

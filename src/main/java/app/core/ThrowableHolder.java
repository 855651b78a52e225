/*
 * Wraps a Throwable as a result value, alongside a handled flag kept as a volatile int (1 or 0).
 * The static field updater allows atomic changes to that flag; toString prints the class's simple
 * name and the cause.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ThrowableHolder {
    /**
     * The updater finds the field by name when the class initializes, so renaming
     * _handled$volatile breaks it.
     */
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(ThrowableHolder.class, "_handled$volatile");
    public final Throwable cause;
    private volatile int _handled$volatile;

    public ThrowableHolder(Throwable cause, boolean z) {
        this.cause = cause;
        this._handled$volatile = z ? 1 : 0;
    }

    public final String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}

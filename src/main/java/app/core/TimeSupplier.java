/*
 * Singleton Task whose invoke returns the current wall-clock time in milliseconds, boxed as a
 * Long.
 */
package app.core;

public final class TimeSupplier implements Task {
    public static final TimeSupplier INSTANCE = new TimeSupplier();

    @Override // app.core.Task
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}

/*
 * A stateless singleton Task; each invoke reads System.currentTimeMillis afresh and returns it
 * boxed as a Long.
 */
package app.core;

/** Supplies the wall-clock time in milliseconds. */
public final class SystemClockSupplier implements Task {
    public static final SystemClockSupplier INSTANCE = new SystemClockSupplier();

    private SystemClockSupplier() {
    }

    @Override
    public Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}

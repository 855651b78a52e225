/*
 * Immutable holder that pairs a Payload with start and end times in milliseconds, with no check on
 * their order.
 */
package app.core;

public final class TimestampedRef {
    public final Payload value;
    public final long startMillis;
    public final long endMillis;

    public TimestampedRef(Payload value, long startMillis, long endMillis) {
        this.value = value;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}

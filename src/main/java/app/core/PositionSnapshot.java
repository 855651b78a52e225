/*
 * A mutable sample of playback position, speed and time, either set all at once or left in its
 * unset values.
 */
package app.core;

/**
 * A playback position sample: where playback was, at which speed, and when it was taken.
 */
public final class PositionSnapshot {
    public long position;
    public float speed;
    public long timestamp;

    /**
     * Starts unset: Long.MIN_VALUE + 1 for the times and -Float.MAX_VALUE for the speed.
     */
    public PositionSnapshot() {
        // Values far below any real time or speed mark the snapshot as not yet taken.
        this.position = -9223372036854775807L;
        this.speed = -3.4028235E38f;
        this.timestamp = -9223372036854775807L;
    }

    public PositionSnapshot(long position, float speed, long timestamp) {
        this.position = position;
        this.speed = speed;
        this.timestamp = timestamp;
    }
}

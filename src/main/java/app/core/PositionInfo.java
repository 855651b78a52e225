/*
 * Mutable holder for a position, speed and timestamp. It is either built with sentinel minimums or
 * copied field by field from a PositionSnapshot.
 */
package app.core;

public final class PositionInfo {

    public long position;
    public float speed;
    public long timestamp;

    public PositionInfo() {
        // -9223372036854775807 is Long.MIN_VALUE + 1, and -3.4028235E38 is -Float.MAX_VALUE.
        this.position = -9223372036854775807L;
        this.speed = -3.4028235E38f;
        this.timestamp = -9223372036854775807L;
    }

    public PositionInfo(PositionSnapshot snapshot) {
        this.position = snapshot.position;
        this.speed = snapshot.speed;
        this.timestamp = snapshot.timestamp;
    }
}

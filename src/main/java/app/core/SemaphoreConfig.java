/*
 * Holds static semaphore tuning values: maxSpinCycles and segmentSize are read once at class load
 * through getIntProperty, with defaults 100 and 16, next to four marker objects labelled PERMIT,
 * TAKEN, BROKEN and CANCELLED.
 */
package app.core;

public abstract class SemaphoreConfig {

    public static final int maxSpinCycles;
    public static final CodecStringFactory permitMarker = new CodecStringFactory("PERMIT", 6);
    public static final CodecStringFactory takenMarker = new CodecStringFactory("TAKEN", 6);
    public static final CodecStringFactory brokenMarker = new CodecStringFactory("BROKEN", 6);
    public static final CodecStringFactory cancelledMarker = new CodecStringFactory("CANCELLED", 6);
    public static final int segmentSize;

    static {
        int size;
        maxSpinCycles = AppUtils.getIntProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
        size = AppUtils.getIntProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
        segmentSize = size;
    }
}

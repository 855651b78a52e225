/*
 * Holds the timed state that a video frame release path reads. tick is the flush: it resets the
 * timestamp queue and collapses the offset and size queues so that only their latest values
 * survive.
 */
package app.core;

import androidx.media3.common.VideoSize;
import androidx.media3.common.util.LongArrayQueue;
import androidx.media3.common.util.TimedValueQueue;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;

/**
 * Queue of output frame timestamps waiting to be released, with the stream offsets and video
 * sizes that take effect at given timestamps. listenerAdapter's target is the VideoFrameManager
 * told about released frames.
 */
public final class FrameScheduler {
    public final ContentAdapter listenerAdapter;
    public final VideoFrameReleaseControl stateTracker;
    public final VideoFrameReleaseControl.FrameReleaseInfo releaseInfo = new VideoFrameReleaseControl.FrameReleaseInfo();
    /** Presentation times of the frames waiting, oldest first. */
    public final LongArrayQueue timestamps = new LongArrayQueue();
    /** Stream offsets, by the presentation time from which they apply. */
    public final TimedValueQueue<Long> pendingOffsets = new TimedValueQueue<>();
    /** Video sizes, by the presentation time from which they apply. */
    public final TimedValueQueue<VideoSize> pendingVideoSizes = new TimedValueQueue<>();
    public long outputOffset;
    /** Presentation time of the last frame released or dropped; Long.MIN_VALUE + 1 when none. */
    public long lastFrameTime = -9223372036854775807L;
    public VideoSize lastVideoSize = VideoSize.UNKNOWN;
    /** A size waiting for the next frame after a flush. */
    public VideoSize pendingOutputVideoSize;

    public FrameScheduler(ContentAdapter listenerAdapter, VideoFrameReleaseControl stateTracker) {
        this.listenerAdapter = listenerAdapter;
        this.stateTracker = stateTracker;
    }

    /**
     * Flushes: the waiting frames are dropped, only the latest stream offset is kept (applying
     * from time 0), and the latest size waits for the next frame.
     */
    public void tick() {
        // Dropping the waiting frames also resets lastFrameTime to its "none" value.
        this.timestamps.clear();
        this.lastFrameTime = -9223372036854775807L;
        if (this.pendingOffsets.size() > 0) {
            Long lastOffset = lastAndClear(this.pendingOffsets);
            // Example: offsets (100, 5) and (200, 9) become the single entry (0, 9), so that
            // offset holds for any frame after the flush.
            this.pendingOffsets.add(0, lastOffset);
        }
        // A size already waiting wins, and the queued sizes are discarded unused.
        if (this.pendingOutputVideoSize != null) {
            this.pendingVideoSizes.clear();
        } else if (this.pendingVideoSizes.size() > 0) {
            // Otherwise the newest queued size, if there is one, waits for the next frame.
            this.pendingOutputVideoSize = lastAndClear(this.pendingVideoSizes);
        }
    }

    /** The newest value of queue; the queue is left empty. */
    public static <T> T lastAndClear(TimedValueQueue<T> queue) {
        // Returns null on an empty queue; tick calls it only when size is above zero, so null
        // never reaches the queues.
        T last = null;
        while (queue.size() > 0) {
            last = queue.pollFirst();
        }
        return last;
    }
}

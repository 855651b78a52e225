/*
 * A mutable holder of a renderer's surface, its first-frame flag and its drop counters.
 * updateFrameCounters is the only logic here, and all fields are public for the renderer to read
 * and set.
 */
package app.core;

import android.view.Surface;

/**
 * A video renderer's output state: the surface it renders to, the handler and listener its
 * events are posted to, whether the first frame was rendered, and its dropped-frame counters.
 */
public final class VideoRendererState {
    public final ErrorHandler errorHandler;
    public Surface surface;
    public boolean firstFrameRendered;
    public int droppedInputBufferCount;
    public int droppedFrameCount;
    public int consecutiveDroppedFrameCount;
    public int maxConsecutiveDroppedFrameCount;

    public VideoRendererState(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** Counts input buffers dropped before decoding and decoded frames dropped. */
    public void updateFrameCounters(int droppedInputBuffers, int droppedFrames) {
        droppedInputBufferCount += droppedInputBuffers;
        // Dropped input buffers are counted twice, in their own total and among dropped frames, so
        // with non-negative arguments droppedFrameCount stays at least droppedInputBufferCount.
        int dropped = droppedInputBuffers + droppedFrames;
        droppedFrameCount += dropped;
        consecutiveDroppedFrameCount += dropped;
        // This method never lowers the consecutive count; the max is taken after adding, e.g.
        // calls with 2 and then 3 dropped give consecutive 5 and max 5.
        maxConsecutiveDroppedFrameCount = Math.max(consecutiveDroppedFrameCount, maxConsecutiveDroppedFrameCount);
    }
}

package app.core;

/**
 * Listener of a video frame sink, told on the listener's executor when frames are released.
 */
public interface TaskWorker {
    /** The first frame after a reset or surface change has been rendered. */
    void onFirstFrameRendered();

    /** A frame was dropped instead of released. */
    void onFrameDropped();
}

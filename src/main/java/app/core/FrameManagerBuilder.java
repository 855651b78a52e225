/*
 * A mutable set of inputs for building a VideoFrameManager; renderer starts null until a caller
 * sets it.
 */
package app.core;

import android.content.Context;

import androidx.media3.common.PreviewingVideoGraph;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;

/**
 * Settings a VideoFrameManager is built from: the context, the frame release control, the video
 * graph factory and the clock (the system clock unless replaced).
 */
public final class FrameManagerBuilder {
    public final Context context;
    public final VideoFrameReleaseControl stateTracker;
    public PreviewingVideoGraph.Factory renderer;
    public Clock clock = Clock.DEFAULT;

    public FrameManagerBuilder(Context context, VideoFrameReleaseControl stateTracker) {
        // Stores the application context rather than the one passed in, so an Activity context is
        // not held.
        this.context = context.getApplicationContext();
        this.stateTracker = stateTracker;
    }
}

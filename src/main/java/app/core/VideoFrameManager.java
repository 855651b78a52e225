/*
 * Coordinates video frame release for a media3 pipeline. FrameScheduler queues frame timestamps
 * along with pending stream offsets and video sizes, and VideoFrameReleaseControl decides per
 * frame whether to release, discard or wait. The FrameListener entries in listeners are told of
 * outcomes on their own executors. renderNext drives this one queued timestamp per call, updating
 * outputFormat and the frame metadata listener as frames are released.
 */
package app.core;

import android.content.Context;
import android.util.Pair;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PreviewingVideoGraph;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.LongArrayQueue;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

public final class VideoFrameManager {
    /** Runs nothing: the executor of a listener not yet set. */
    public static final Executor DEFAULT_FACTORY = runnable -> {
    };

    public final FrameListener listener;
    public final CopyOnWriteArraySet listeners;
    public final Clock appClock;
    public final PreviewingVideoGraph.Factory renderer;
    public final FrameScheduler frameScheduler;
    public final VideoFrameReleaseControl stateTracker;

    public Format outputFormat;
    public int activeState;
    public int renderedCount;
    public Pair pendingPair;
    public VideoFrameMetadataListener frameRenderer;
    public MessagePoster clock;

    public VideoFrameManager(FrameManagerBuilder frameManagerBuilder) {
        this.listener = new FrameListener(this, (Context) frameManagerBuilder.context);
        this.appClock = (Clock) frameManagerBuilder.clock;
        this.stateTracker = frameManagerBuilder.stateTracker;
        // The release control gets the same clock the manager holds.
        this.stateTracker.setClock(this.appClock);
        // The adapter carries this manager, which renderNext reads back from the scheduler's
        // listenerAdapter to reach the listeners and the output format.
        this.frameScheduler = new FrameScheduler(new ContentAdapter(17, this), this.stateTracker);
        PreviewingVideoGraph.Factory renderer = frameManagerBuilder.renderer;
        Assertions2.checkNotNull(renderer);
        this.renderer = renderer;
        // CopyOnWriteArraySet lets listeners be added or removed while renderNext iterates, and it
        // ignores duplicates. The manager's own listener is the first entry.
        this.listeners = new CopyOnWriteArraySet();
        this.renderedCount = 0;
        this.listeners.add(this.listener);
    }

    /**
     * Handles at most the oldest queued timestamp per call. It does nothing while activeState is
     * nonzero or the queue is empty.
     */
    public final void renderNext(long elapsedRealtimeUs, long timeUs) throws ExoPlaybackException {
        Object obj;
        if (this.activeState != 0) {
            return;
        }
        FrameScheduler frameScheduler = this.frameScheduler;
        VideoFrameManager manager = (VideoFrameManager) frameScheduler.listenerAdapter.target;
        VideoFrameReleaseControl stateTracker = frameScheduler.stateTracker;
        LongArrayQueue timestamps = frameScheduler.timestamps;
        int i = timestamps.size();
        if (i != 0) {
            if (i != 0) {
                // The timestamp is only peeked here; it is removed once the release control picks
                // a release or discard action.
                long frameTimeUs = timestamps.element();
                Long offset = (Long) frameScheduler.pendingOffsets.poll(frameTimeUs);
                // An offset queued for this timestamp replaces the current one and tells the release
                // control that a new stream starts.
                if (offset != null && offset.longValue() != frameScheduler.outputOffset) {
                    frameScheduler.outputOffset = offset;
                    stateTracker.onProcessedStreamChange();
                }
                // Actions 0 and 1 release the frame below. Actions 2, 3 and 4 discard the
                // timestamp and notify listeners with a RunnableTask built with 1. Action 5 leaves
                // the timestamp queued for a later call, and any other value fails with that value
                // as the message.
                int a = frameScheduler.stateTracker.getFrameReleaseAction(frameTimeUs, elapsedRealtimeUs, timeUs, frameScheduler.outputOffset, false, frameScheduler.releaseInfo);
                if (a != 0 && a != 1) {
                    if (a == 2 || a == 3 || a == 4) {
                        frameScheduler.lastFrameTime = frameTimeUs;
                        frameScheduler.timestamps.remove();
                        Iterator<FrameListener> it2 = manager.listeners.iterator();
                        while (it2.hasNext()) {
                            FrameListener frameListener = it2.next();
                            TaskWorker worker = frameListener.worker;
                            frameListener.executor.execute(new RunnableTask(frameListener, worker, 1));
                        }
                        Assertions2.checkNotNull(null);
                        throw null;
                    }
                    if (a != 5) {
                        Log2.fail(String.valueOf(a));
                        return;
                    }
                    return;
                }
                frameScheduler.lastFrameTime = frameTimeUs;
                long popFirstLong = frameScheduler.timestamps.remove();
                // A size queued for this timestamp is polled along with it. The builder keeps only
                // the width, the height and the raw video MIME type.
                VideoSize videoSize = (VideoSize) frameScheduler.pendingVideoSizes.poll(popFirstLong);
                if (videoSize != null) {
                    // An UNKNOWN or unchanged size neither touches outputFormat nor notifies
                    // listeners.
                    if (!videoSize.equals(VideoSize.UNKNOWN) && !videoSize.equals(frameScheduler.lastVideoSize)) {
                        frameScheduler.lastVideoSize = videoSize;
                        manager.outputFormat = new Format.Builder().setWidth(videoSize.width).setHeight(videoSize.height)
                                .setSampleMimeType(MimeTypes.VIDEO_RAW).build();
                        Iterator<FrameListener> it = manager.listeners.iterator();
                        while (it.hasNext()) {
                            FrameListener frameListener = it.next();
                            TaskWorker worker = frameListener.worker;
                            frameListener.executor.execute(new RunnableTask(frameListener, worker, videoSize));
                        }
                    }
                }
                // Listeners hear of the first release after any other state, and only while
                // pendingPair is set.
                // The release control records the release (at the clock's elapsed realtime) and
                // tells whether this was the first frame since the last reset.
                boolean z = stateTracker.onFrameReleasedIsFirstFrame();
                if (z && (obj = manager.pendingPair) != null) {
                    Iterator<FrameListener> it3 = manager.listeners.iterator();
                    while (it3.hasNext()) {
                        FrameListener frameListener = it3.next();
                        TaskWorker worker = frameListener.worker;
                        frameListener.executor.execute(new RunnableTask(frameListener, worker, 2));
                    }
                }
                if (manager.frameRenderer != null) {
                    Format format = manager.outputFormat;
                    // Before any size has been seen, the metadata listener gets an empty Format.
                    if (format == null) {
                        format = new Format.Builder().build();
                    }
                    VideoFrameMetadataListener rendererListener = manager.frameRenderer;
                    // getClass only null-checks the clock; the release time passed on comes from
                    // System.nanoTime.
                    manager.appClock.getClass();
                    rendererListener.onVideoFrameAboutToBeRendered(popFirstLong, System.nanoTime(), format, null);
                }
                Assertions2.checkNotNull(null);
                throw null;
            }
            Assertions.failEmpty();
        }
    }
}

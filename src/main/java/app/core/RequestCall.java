/*
 * Wraps a media3 ProgressiveMediaSource behind the app's own source base class. Preparing builds
 * the inner source and registers this object as its caller; the inner source's timelines come back
 * through onSourceInfoRefreshed, and period creation and release are forwarded to it. This source
 * publishes its own single-period timeline, first as a placeholder and then each time duration,
 * seekability or liveness changes. The DRM session manager is bound to the preparing thread's
 * looper and prepared before the inner source exists, and it is released after the inner source on
 * teardown.
 */
package app.core;

import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;

/**
 * A source that plays one progressive media file (a single period read straight from its URI).
 * Periods are media3 progressive periods reading through client, checking whether to continue
 * loading every bufferSize bytes; the timeline is a single period whose duration, seekability
 * and liveness are learned once the media is read. cache and eventListener are the extractor
 * factory and load error policy the source was made with.
 */
public final class RequestCall extends BaseSource2 implements MediaSource.MediaSourceCaller {
    /**
     * Replaced by setTrackGroups. The inner source keeps the item it was built with, while later
     * published timelines use the new item.
     */
    public MediaItem mediaItem;
    public final DataSource.Factory client;
    public final DelegatingListener cache;
    public final DrmSessionManager drmSessionManager;
    public final AppGraph eventListener;
    public final int bufferSize;
    /**
     * Stays true until the first real media info arrives, so that first info is always published
     * even when it matches the defaults.
     */
    public boolean timelineIsPlaceholder = true;
    public long timelineDurationUs = C.TIME_UNSET;
    public boolean timelineIsSeekable;
    public boolean timelineIsLive;
    public TransferListener transferListener;
    private ProgressiveMediaSource progressiveSource;

    public RequestCall(MediaItem mediaItem, DataSource.Factory client, DelegatingListener cache, DrmSessionManager drmSessionManager, AppGraph eventListener, int bufferSize) {
        this.mediaItem = mediaItem;
        this.client = client;
        this.cache = cache;
        this.drmSessionManager = drmSessionManager;
        this.eventListener = eventListener;
        this.bufferSize = bufferSize;
    }

    @Override
    public void prepareSourceInternal(TransferListener transferListener) {
        this.transferListener = transferListener;
        Looper looper = Looper.myLooper();
        // Calling getClass on a null looper throws, so preparing on a thread without a Looper
        // fails here.
        looper.getClass();
        // setPlayer comes before prepare, so the manager knows its looper and player when it is
        // prepared.
        this.drmSessionManager.setPlayer(looper, this.playerId);
        this.drmSessionManager.prepare();
        // The inner source uses this same DRM manager for every item and checks whether to keep
        // loading every bufferSize bytes.
        this.progressiveSource = new ProgressiveMediaSource.Factory(this.client)
                .setDrmSessionManagerProvider(item -> this.drmSessionManager)
                .setContinueLoadingCheckIntervalBytes(this.bufferSize)
                .createMediaSource(this.mediaItem);
        // Passing this object as the caller routes the inner source's timelines to
        // onSourceInfoRefreshed(MediaSource, Timeline).
        this.progressiveSource.prepareSource(this, transferListener, this.playerId);
        // Publishes the placeholder timeline at once: unknown duration, not seekable, not live.
        notifySourceInfoRefreshed();
    }

    /** The media's own timeline is in: its first window gives duration, seekability and liveness. */
    @Override
    public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
        if (timeline.isEmpty()) {
            return;
        }
        Timeline.Window window = timeline.getWindow(0, new Timeline.Window());
        onSourceInfoRefreshed(window.durationUs, window.isSeekable, window.isLive());
    }

    /** Publishes a new timeline when what is known of the media changed (an unknown duration keeps the last one). */
    public void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive) {
        // An unknown duration keeps the last known one. Once 5000000 µs is known, a later
        // TIME_UNSET update with the same flags becomes 5000000 and publishes nothing.
        if (durationUs == C.TIME_UNSET) {
            durationUs = this.timelineDurationUs;
        }
        if (!this.timelineIsPlaceholder && this.timelineDurationUs == durationUs && this.timelineIsSeekable == isSeekable && this.timelineIsLive == isLive) {
            return;
        }
        this.timelineDurationUs = durationUs;
        this.timelineIsSeekable = isSeekable;
        this.timelineIsLive = isLive;
        this.timelineIsPlaceholder = false;
        notifySourceInfoRefreshed();
    }

    private void notifySourceInfoRefreshed() {
        refreshSourceInfo(new SinglePeriodTimeline(this.timelineDurationUs, this.timelineIsSeekable, this.timelineIsLive, this.mediaItem));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId periodId, Allocator allocator, long startPosition) {
        // Needs prepareSourceInternal to have run, since the inner source is set there. The value
        // and timestamp of the given period id become media3's period uid and window sequence
        // number.
        return this.progressiveSource.createPeriod(new MediaSource.MediaPeriodId(periodId.value, periodId.timestamp), allocator, startPosition);
    }

    @Override
    public void releasePeriod(MediaPeriod period) {
        this.progressiveSource.releasePeriod(period);
    }

    /** A progressive source has no manifest whose loading could fail. */
    @Override
    public void maybeThrowSourceInfoRefreshError() {
    }

    @Override
    public void releaseSourceInternal() {
        // The field is null after a release, so a second release skips the inner source, and a
        // later prepare builds a fresh one.
        if (this.progressiveSource != null) {
            this.progressiveSource.releaseSource(this);
            this.progressiveSource = null;
        }
        this.drmSessionManager.release();
    }

    @Override
    public void setTrackGroups(MediaItem newTrackGroups) {
        this.mediaItem = newTrackGroups;
    }

    @Override
    public MediaItem getTrackGroups() {
        return this.mediaItem;
    }
}

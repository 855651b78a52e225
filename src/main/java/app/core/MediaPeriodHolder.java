/*
 * Node of a singly linked queue of media periods: each holder owns one period from its source and
 * links to the one queued after it. A change to next must be bracketed with onBeforeNextChange and
 * onAfterNextChange, so that only the tail, which loads, keeps its track selections enabled.
 * updateRendererOffset sets a clipping period's bounds from info, and release returns the period
 * to its source.
 */
package app.core;

import androidx.media3.common.C;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

/**
 * One queued period: the media period a source created for it, its info, and the next holder in
 * the queue. positionOffsetUs maps the period's positions onto the renderers' timeline. Track
 * selections are enabled only while this holder loads, that is while it has no next holder.
 */
public final class MediaPeriodHolder {
    public final Object uid;
    public final MediaPeriod mediaPeriod;
    public final BaseSource2 mediaSource;
    public PlaybackWindow info;
    public MediaPeriodHolder next;
    public long positionOffsetUs;
    /**
     * Starts empty, so enabling or disabling before any selections are set does nothing.
     */
    public ExoTrackSelection[] trackSelections = new ExoTrackSelection[0];

    public MediaPeriodHolder(BaseSource2 mediaSource, MediaPeriod mediaPeriod, PlaybackWindow info, long positionOffsetUs) {
        this.mediaSource = mediaSource;
        this.mediaPeriod = mediaPeriod;
        this.info = info;
        // The uid is taken from info's timeline value once; replacing info later leaves it
        // unchanged.
        this.uid = info.timeline.value;
        this.positionOffsetUs = positionOffsetUs;
    }

    /** The loading holder is the last one: it has no next holder. */
    public boolean isLoadingMediaPeriod() {
        // A holder stops being the loading one as soon as another is linked after it.
        return this.next == null;
    }

    /** Before next changes: the loading holder's selections are disabled. */
    public void onBeforeNextChange() {
        // Only the current tail holds enabled selections, so any other holder skips.
        if (!isLoadingMediaPeriod()) {
            return;
        }
        for (ExoTrackSelection selection : this.trackSelections) {
            if (selection != null) {
                selection.disable();
            }
        }
    }

    /** After next changed: if this is now the loading holder, its selections are enabled. */
    public void onAfterNextChange() {
        if (!isLoadingMediaPeriod()) {
            return;
        }
        for (ExoTrackSelection selection : this.trackSelections) {
            if (selection != null) {
                selection.enable();
            }
        }
    }

    /**
     * Applies the info's end position to a clipped period: it then plays from 0 up to that end,
     * or to the end of the source when the end is unset.
     */
    public void updateRendererOffset() {
        if (this.mediaPeriod instanceof ClippingMediaPeriod) {
            // C.TIME_UNSET becomes C.TIME_END_OF_SOURCE, so an open-ended period plays to the end
            // of its media.
            long endPositionUs = this.info.endPositionUs == C.TIME_UNSET ? C.TIME_END_OF_SOURCE : this.info.endPositionUs;
            ClippingMediaPeriod clippingMediaPeriod = (ClippingMediaPeriod) this.mediaPeriod;
            clippingMediaPeriod.startUs = 0L;
            clippingMediaPeriod.endUs = endPositionUs;
        }
    }

    /** Gives the period back to the source that created it; a clipped period's inner one goes back. */
    public void release() {
        try {
            if (this.mediaPeriod instanceof ClippingMediaPeriod) {
                // The source created the inner period, so that one is released rather than the
                // clipping wrapper.
                this.mediaSource.releasePeriod(((ClippingMediaPeriod) this.mediaPeriod).mediaPeriod);
            } else {
                this.mediaSource.releasePeriod(this.mediaPeriod);
            }
        } catch (RuntimeException e) {
            // A source that fails to release must not stop the queue from dropping the holder.
            android.util.Log.e("MediaPeriodHolder", "Period release failed.", e);
        }
    }
}

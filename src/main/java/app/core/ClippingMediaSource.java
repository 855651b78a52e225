/*
 * Wraps a child media source so that each period it creates is a ClippingMediaPeriod bounded by
 * shared start and end times. When the child reports a timeline, updateClipping reads window 0,
 * recomputes the bounds and publishes a ClippingTimeline. If building that timeline fails, the
 * error is stored and copied to the live periods instead. A stored error blocks later child
 * timelines and is rethrown by maybeThrowSourceInfoRefreshError until releaseSourceInternal clears
 * it.
 */
package app.core;

import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

import java.util.ArrayList;
import java.util.Objects;

public final class ClippingMediaSource extends ForwardingMediaSource {
    /**
     * These are the bounds handed to each new ClippingMediaPeriod. updateClipping reassigns them
     * only before the first timeline or while no period is live.
     */
    public long endUs;
    public final long clipStartUs;
    public final boolean enableInitialDiscontinuity;
    /**
     * Holds the live wrapped periods. updateClipping rewrites their bounds, and releasePeriod
     * requires each released period to be in this list.
     */
    public final ArrayList mediaPeriods;
    public long startUs;
    public final MediaWindow window;
    public ClippingTimeline clippingPeriod;
    public IllegalClippingException pendingError;

    public ClippingMediaSource(BaseSource2 baseSource2, long startUs, boolean enableInitialDiscontinuity) {
        super(Objects.requireNonNull(baseSource2));
        this.clipStartUs = startUs;
        this.enableInitialDiscontinuity = enableInitialDiscontinuity;
        this.mediaPeriods = new ArrayList();
        this.window = new MediaWindow();
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId mediaPeriodId, Allocator allocator, long j) {
        MediaPeriod createPeriod = this.childSource.createPeriod(mediaPeriodId, allocator, j);
        ClippingMediaPeriod clippingMediaPeriod = new ClippingMediaPeriod(createPeriod, this.enableInitialDiscontinuity, this.startUs, this.endUs);
        this.mediaPeriods.add(clippingMediaPeriod);
        return clippingMediaPeriod;
    }

    @Override
    public final void maybeThrowSourceInfoRefreshError() {
        try {
            IllegalClippingException illegalClippingException = this.pendingError;
            if (illegalClippingException != null) {
                throw illegalClippingException;
            } else {
                super.maybeThrowSourceInfoRefreshError();
            }
        } catch (Throwable throwable) {
            // The checked IllegalClippingException, or any other throwable, is rethrown unchanged
            // through sneakyThrow, so the method needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onChildSourceInfoRefreshed(Timeline2 timeline) {
        // Once clipping has failed, later child timelines are ignored until a release clears the
        // error.
        if (this.pendingError != null) {
            return;
        }
        updateClipping(timeline);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        // Fails through checkState when the period was not created here or was already released.
        Assertions2.checkState(this.mediaPeriods.remove(mediaPeriod));
        MediaPeriod innerMediaPeriod = ((ClippingMediaPeriod) mediaPeriod).mediaPeriod;
        childSource.releasePeriod(innerMediaPeriod);
        // With no periods left, clipping is redone against the last child timeline; this needs a
        // published timeline to exist.
        if (this.mediaPeriods.isEmpty()) {
            ClippingTimeline clippingTimeline = this.clippingPeriod;
            clippingTimeline.getClass();
            updateClipping(clippingTimeline.timeline);
        }
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        this.pendingError = null;
        this.clippingPeriod = null;
    }

    public final void updateClipping(Timeline2 timeline2) {
        long durationUs;
        long clipEndUs = this.clipStartUs;
        timeline2.getWindowWithoutPosition(0, this.window);
        MediaWindow windowVar = this.window;
        long positionUs = windowVar.positionUs;
        // The first timeline, or one arriving while no period is live, sets new bounds from the
        // window position. For example, positionUs 1000 and clipStartUs 500 give startUs 1000 and
        // endUs 1500, which are copied into any periods already created.
        if (this.clippingPeriod == null || this.mediaPeriods.isEmpty()) {
            this.startUs = positionUs;
            long j = Long.MIN_VALUE;
            // A clipStartUs of Long.MIN_VALUE is not added to the position; endUs stays
            // Long.MIN_VALUE.
            if (this.clipStartUs != Long.MIN_VALUE) {
                j = positionUs + this.clipStartUs;
            }
            this.endUs = j;
            int size = this.mediaPeriods.size();
            for (int i = 0; i < size; i++) {
                ClippingMediaPeriod clippingMediaPeriod = (ClippingMediaPeriod) this.mediaPeriods.get(i);
                clippingMediaPeriod.startUs = this.startUs;
                clippingMediaPeriod.endUs = this.endUs;
            }
            durationUs = 0;

        } else {
            // Otherwise the stored bounds are kept and re-expressed relative to the new window
            // position.
            durationUs = this.startUs - positionUs;
            if (this.clipStartUs != Long.MIN_VALUE) {
                clipEndUs = this.endUs - positionUs;
            }

        }

        ClippingTimeline clippingTimeline;
        try {
            clippingTimeline = new ClippingTimeline(timeline2, durationUs, clipEndUs);
            this.clippingPeriod = clippingTimeline;
        } catch (IllegalClippingException illegalClippingException) {
            this.pendingError = illegalClippingException;
            for (int i = 0; i < this.mediaPeriods.size(); i++) {
                ((ClippingMediaPeriod) this.mediaPeriods.get(i)).clippingError = this.pendingError;
            }
            return;
        }
        publishTimeline(clippingTimeline);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

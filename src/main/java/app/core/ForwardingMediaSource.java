/*
 * Passes every media source call straight to one wrapped child, so a subclass overrides only what
 * it changes. Preparing registers this object as the child's caller. That routes the child's
 * timeline back through onSourceInfoRefreshed to onChildSourceInfoRefreshed and then to
 * publishTimeline. Enabling adds this object as a listener on the child's events and disabling
 * removes it, so the two calls come in pairs.
 */
package app.core;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

/**
 * A source that wraps one child source: it prepares the child as its own caller, forwards
 * periods to it, and publishes each timeline the child reports (subclasses may change it first in
 * onChildSourceInfoRefreshed).
 */
public abstract class ForwardingMediaSource extends BaseSource2 implements EventHandler {
    /**
     * The wrapped source; it is fixed for the object's life and shared by every forwarded call.
     */
    public final BaseSource2 childSource;

    public ForwardingMediaSource(BaseSource2 childSource) {
        this.childSource = childSource;
    }

    @Override
    public Timeline2 getTimeline() {
        return this.childSource.getTimeline();
    }

    @Override
    public boolean isSingleWindow() {
        return this.childSource.isSingleWindow();
    }

    @Override
    public MediaItem getTrackGroups() {
        return this.childSource.getTrackGroups();
    }

    @Override
    public void setTrackGroups(MediaItem newTrackGroups) {
        this.childSource.setTrackGroups(newTrackGroups);
    }

    @Override
    public void prepareSourceInternal(TransferListener transferListener) {
        // Passing this as the caller is what makes the child report its timelines to this object;
        // this source's playerId goes along unchanged.
        this.childSource.prepareSource(this, transferListener, this.playerId);
    }

    @Override
    public final void onSourceInfoRefreshed(BaseSource2 source, Timeline2 timeline) {
        onChildSourceInfoRefreshed(timeline);
    }

    /** Called with each new child timeline; publishes it unchanged. */
    public void onChildSourceInfoRefreshed(Timeline2 timeline) {
        publishTimeline(timeline);
    }

    /** Makes timeline this source's timeline and tells every caller. */
    public final void publishTimeline(Timeline2 timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId periodId, Allocator allocator, long startPosition) {
        return this.childSource.createPeriod(periodId, allocator, startPosition);
    }

    @Override
    public void releasePeriod(MediaPeriod period) {
        this.childSource.releasePeriod(period);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        this.childSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public void releaseSourceInternal() {
        // Releases the hold taken in prepareSourceInternal, using the same caller, this.
        this.childSource.releaseSource(this);
    }

    @Override
    public void onEnabled() {
        this.childSource.addEventListener(this);
    }

    @Override
    public void onDisabled() {
        this.childSource.removeEventListener(this);
    }
}

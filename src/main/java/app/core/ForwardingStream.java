package app.core;

import androidx.media3.exoplayer.LoadingInfo;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * TimeSource that forwards every call to delegate unchanged. tracks is an ImmutableList built
 * from the constructor's list.
 */
public final class ForwardingStream implements TimeSource {
    public final TimeSource delegate;
    public final ImmutableList tracks;

    public ForwardingStream(TimeSource timeSource, List list) {
        this.delegate = timeSource;
        this.tracks = ImmutableList.copyOf(list);
    }

    @Override // app.core.TimeSource
    public final boolean advanceTo(LoadingInfo advanceInfo) {
        return this.delegate.advanceTo(advanceInfo);
    }

    @Override // app.core.TimeSource
    public final long getDuration() {
        return this.delegate.getDuration();
    }

    @Override // app.core.TimeSource
    public final long getPosition() {
        return this.delegate.getPosition();
    }

    @Override // app.core.TimeSource
    public final boolean isReady() {
        return this.delegate.isReady();
    }

    @Override // app.core.TimeSource
    public final void seekTo(long j) {
        this.delegate.seekTo(j);
    }
}

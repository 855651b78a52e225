/*
 * Wraps a media3 MediaPeriod and shifts its timeline by offsetUs. Positions passed in to the inner
 * period have the offset subtracted, and positions coming back have it added, except the sentinel
 * values. The wrapper also registers itself as the inner period's callback and forwards
 * preparation and loading events to the caller's callback with itself as the source. Inner sample
 * streams are handed out wrapped in WrappedSampleStream. prepare must run before any callback
 * fires, because forwarding uses the callback it stores.
 */
package app.core;

import androidx.media3.common.C;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.io.IOException;

public final class OffsetMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    /**
     * Set in prepare and null until then.
     */
    public Callback callback;
    public final MediaPeriod inner;
    public final long offsetUs;

    public OffsetMediaPeriod(MediaPeriod inner, long offsetUs) {
        this.inner = inner;
        this.offsetUs = offsetUs;
    }

    @Override
    public boolean isLoading() {
        return inner.isLoading();
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        // Passes this wrapper, not the caller's callback, so inner events come back here to be
        // re-reported.
        inner.prepare(this, positionUs - offsetUs);
    }

    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = inner.getBufferedPositionUs();
        // Long.MIN_VALUE is media3's end-of-source marker. Adding the offset would turn it into an
        // ordinary, very negative position.
        if (bufferedPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return bufferedPositionUs + offsetUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        long nextLoadPositionUs = inner.getNextLoadPositionUs();
        // This sentinel is Long.MIN_VALUE. It passes through unshifted for the same reason.
        if (nextLoadPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return nextLoadPositionUs + offsetUs;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return inner.getTrackGroups();
    }

    @Override
    public long readDiscontinuity() {
        long readPositionUs = inner.readDiscontinuity();
        // C.TIME_UNSET means no discontinuity and passes through unshifted.
        if (readPositionUs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        return readPositionUs + offsetUs;
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        inner.maybeThrowPrepareError();
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        // Example: with offsetUs 1000000, position 3000000 reaches the inner period as 2000000.
        inner.discardBuffer(positionUs - offsetUs, toKeyframe);
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // The caller's array holds wrappers from earlier calls, so they are unwrapped and the
        // inner period sees only its own streams. Every non-null entry is cast to
        // WrappedSampleStream.
        SampleStream[] sampleStreamArr = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            WrappedSampleStream wrappedSampleStream = (WrappedSampleStream) streams[i];
            sampleStreamArr[i] = wrappedSampleStream != null ? wrappedSampleStream.delegate : null;
        }
        long selectTracks = inner.selectTracks(selections, mayRetainStreamFlags, sampleStreamArr, streamResetFlags, positionUs - offsetUs);
        for (int i = 0; i < streams.length; i++) {
            SampleStream sampleStream = sampleStreamArr[i];
            if (sampleStream == null) {
                streams[i] = null;
            } else {
                SampleStream sampleStream2 = streams[i];
                // A new wrapper is made only when the inner stream changed, so an unchanged stream
                // keeps the same wrapper object. A null from the inner period clears the slot.
                if (sampleStream2 == null || ((WrappedSampleStream) sampleStream2).delegate != sampleStream) {
                    streams[i] = new WrappedSampleStream(sampleStream, offsetUs);
                }
            }
        }
        return selectTracks + offsetUs;
    }

    @Override
    public long seekToUs(long positionUs) {
        // Example: with offsetUs 5000000, a seek to 7000000 reaches the inner period as 2000000.
        // If it lands at 1900000, the caller gets 6900000.
        return inner.seekToUs(positionUs - offsetUs) + offsetUs;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return inner.getAdjustedSeekPositionUs(positionUs - offsetUs, seekParameters) + offsetUs;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        inner.reevaluateBuffer(positionUs - offsetUs);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        // getClass throws NullPointerException if prepare has not yet stored a callback.
        this.callback.getClass();
        this.callback.onContinueLoadingRequested(this);
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        // buildUpon copies every other LoadingInfo field; only the playback position is shifted
        // into the inner timeline.
        return inner.continueLoading(loadingInfo.buildUpon().setPlaybackPositionUs(loadingInfo.playbackPositionUs - offsetUs).build());
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        this.callback.getClass();
        this.callback.onPrepared(this);
    }
}

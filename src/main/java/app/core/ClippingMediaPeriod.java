/*
 * Restricts a media3 period to a time window by standing between the player and the child period:
 * the player prepares and selects tracks here, the child gets unwrapped streams, and the player
 * gets ClippingSampleStream wrappers back. Each wrapper ends reads at endUs with an end-of-stream
 * buffer, while the position getters map anything at or past endUs to end of source. The pending
 * initial discontinuity is shared state: set at construction, narrowed by selectTracks, consumed
 * by readDiscontinuity and cleared by seekToUs; while it is pending, every wrapper reads nothing.
 */
package app.core;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.io.IOException;

/**
 * Wraps a period so that it only plays [startUs, endUs): reads stop at endUs (Long.MIN_VALUE
 * means the end of the source) and seeks stay inside the range. An initial discontinuity at
 * startUs can be reported so renderers drop samples before the clip start.
 */
public final class ClippingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    public final MediaPeriod mediaPeriod;
    public MediaPeriod.Callback callback;
    public ClippingSampleStream[] sampleStreams = new ClippingSampleStream[0];
    /**
     * The position of a discontinuity still to be reported, or C.TIME_UNSET when none is pending.
     */
    public long pendingInitialDiscontinuityPositionUs;
    public long startUs;
    public long endUs;
    /**
     * While non-null, onPrepared is held back, and maybeThrowPrepareError throws this instead of
     * asking the child.
     */
    public IllegalClippingException clippingError;

    public ClippingMediaPeriod(MediaPeriod mediaPeriod, boolean enableInitialDiscontinuity, long startUs, long endUs) {
        this.mediaPeriod = mediaPeriod;
        // Example: with the flag on and startUs 5_000_000, a discontinuity at 5 s is pending until
        // selectTracks keeps or drops it.
        this.pendingInitialDiscontinuityPositionUs = enableInitialDiscontinuity ? startUs : C.TIME_UNSET;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public final boolean isPendingInitialDiscontinuity() {
        return this.pendingInitialDiscontinuityPositionUs != C.TIME_UNSET;
    }

    @Override
    public void prepare(MediaPeriod.Callback callback, long positionUs) {
        this.callback = callback;
        // This period registers itself as the child's callback so it can intercept onPrepared
        // before it reaches the player.
        this.mediaPeriod.prepare(this, positionUs);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        if (this.clippingError != null) {
            throw this.clippingError;
        }
        this.mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return this.mediaPeriod.getTrackGroups();
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // The incoming streams are wrappers from an earlier call or null; the child only ever sees
        // the streams they wrap.
        this.sampleStreams = new ClippingSampleStream[streams.length];
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            this.sampleStreams[i] = (ClippingSampleStream) streams[i];
            childStreams[i] = this.sampleStreams[i] != null ? this.sampleStreams[i].childStream : null;
        }
        // The child may fill empty slots of childStreams with new streams; the loop below wraps
        // them.
        long enablePositionUs = this.mediaPeriod.selectTracks(selections, mayRetainStreamFlags, childStreams, streamResetFlags, positionUs);
        // A pending discontinuity survives only a selection made at the clip start, and then moves
        // to the position the child chose to enable at.
        this.pendingInitialDiscontinuityPositionUs =
                isPendingInitialDiscontinuity() && positionUs == this.startUs && shouldKeepInitialDiscontinuity(this.startUs, selections)
                        ? enablePositionUs : C.TIME_UNSET;
        // Enabling may land away from the asked position only inside the clip range.
        Assertions2.checkState(enablePositionUs == positionUs
                || (enablePositionUs >= this.startUs && (this.endUs == C.TIME_END_OF_SOURCE || enablePositionUs <= this.endUs)));
        // An unchanged child stream keeps its wrapper, so sentEos carries over; a changed child
        // stream gets a fresh wrapper and a cleared slot gets null.
        for (int i = 0; i < streams.length; i++) {
            if (childStreams[i] == null) {
                this.sampleStreams[i] = null;
            } else if (this.sampleStreams[i] == null || this.sampleStreams[i].childStream != childStreams[i]) {
                this.sampleStreams[i] = new ClippingSampleStream(childStreams[i]);
            }
            streams[i] = this.sampleStreams[i];
        }
        return enablePositionUs;
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        this.mediaPeriod.discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        this.mediaPeriod.reevaluateBuffer(positionUs);
    }

    @Override
    public long readDiscontinuity() {
        // The pending value is cleared before the nested call, so that call takes the child branch
        // below, with its range checks, and cannot recurse again.
        if (isPendingInitialDiscontinuity()) {
            long initialDiscontinuityUs = this.pendingInitialDiscontinuityPositionUs;
            this.pendingInitialDiscontinuityPositionUs = C.TIME_UNSET;
            // Always read an initial discontinuity from the child, and use it if set.
            long childDiscontinuityUs = readDiscontinuity();
            // Example: pending 5 s with the child reporting nothing gives 5 s; a child value of 6
            // s wins instead.
            return childDiscontinuityUs != C.TIME_UNSET ? childDiscontinuityUs : initialDiscontinuityUs;
        }
        long discontinuityUs = this.mediaPeriod.readDiscontinuity();
        if (discontinuityUs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        // The child may not report a discontinuity outside the clip; one that does fails these
        // checks.
        Assertions2.checkState(discontinuityUs >= this.startUs);
        Assertions2.checkState(this.endUs == C.TIME_END_OF_SOURCE || discontinuityUs <= this.endUs);
        return discontinuityUs;
    }

    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = this.mediaPeriod.getBufferedPositionUs();
        // Buffering at or past endUs counts as fully buffered, e.g. endUs 10 s and child buffered
        // to 12 s gives TIME_END_OF_SOURCE.
        if (bufferedPositionUs == C.TIME_END_OF_SOURCE
                || (this.endUs != C.TIME_END_OF_SOURCE && bufferedPositionUs >= this.endUs)) {
            return C.TIME_END_OF_SOURCE;
        }
        return bufferedPositionUs;
    }

    @Override
    public long seekToUs(long positionUs) {
        // An explicit seek replaces any initial discontinuity, and the end-of-stream flags are
        // reset so streams read again after seeking back from the end.
        this.pendingInitialDiscontinuityPositionUs = C.TIME_UNSET;
        for (ClippingSampleStream sampleStream : this.sampleStreams) {
            if (sampleStream != null) {
                sampleStream.clearSentEos();
            }
        }
        long seekUs = this.mediaPeriod.seekToUs(positionUs);
        Assertions2.checkState(seekUs == positionUs
                || (seekUs >= this.startUs && (this.endUs == C.TIME_END_OF_SOURCE || seekUs <= this.endUs)));
        return seekUs;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        if (positionUs == this.startUs) {
            // Never adjust seeks to the start of the clipped view.
            return this.startUs;
        }
        // Tolerances are capped so the adjusted seek stays in the clip, e.g. startUs 2 s, position
        // 3 s and a tolerance before of 5 s give 1 s.
        long toleranceBeforeUs = Math.min(positionUs - this.startUs, seekParameters.toleranceBeforeUs);
        // With an open end, the tolerance after is left as asked.
        long toleranceAfterUs = this.endUs == C.TIME_END_OF_SOURCE
                ? seekParameters.toleranceAfterUs : Math.min(this.endUs - positionUs, seekParameters.toleranceAfterUs);
        // The original parameters are passed on when nothing was capped, so no new object is made.
        SeekParameters clipped = toleranceBeforeUs == seekParameters.toleranceBeforeUs && toleranceAfterUs == seekParameters.toleranceAfterUs
                ? seekParameters : new SeekParameters(toleranceBeforeUs, toleranceAfterUs);
        return this.mediaPeriod.getAdjustedSeekPositionUs(positionUs, clipped);
    }

    @Override
    public long getNextLoadPositionUs() {
        long nextLoadPositionUs = this.mediaPeriod.getNextLoadPositionUs();
        // Like the buffered position, loading at or past endUs counts as finished.
        if (nextLoadPositionUs == C.TIME_END_OF_SOURCE
                || (this.endUs != C.TIME_END_OF_SOURCE && nextLoadPositionUs >= this.endUs)) {
            return C.TIME_END_OF_SOURCE;
        }
        return nextLoadPositionUs;
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        return this.mediaPeriod.continueLoading(loadingInfo);
    }

    @Override
    public boolean isLoading() {
        return this.mediaPeriod.isLoading();
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        // The period may already have failed to clip; the error then surfaces through
        // maybeThrowPrepareError.
        if (this.clippingError != null) {
            return;
        }
        // callback was stored by prepare, which has to run first.
        this.callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        // Forwarded under this period's identity so the player sees the wrapper, not the child.
        this.callback.onContinueLoadingRequested(this);
    }

    /**
     * An initial discontinuity is kept only when the clip starts after 0 and some selected track
     * is not a keyframe-only audio or text track, since those start cleanly anywhere.
     */
    private static boolean shouldKeepInitialDiscontinuity(long startUs, ExoTrackSelection[] selections) {
        // A clip starting at 0 needs no discontinuity.
        if (startUs != 0) {
            for (ExoTrackSelection selection : selections) {
                if (selection != null) {
                    Format format = selection.getSelectedFormat();
                    // One selected format whose samples are not all sync samples, such as video,
                    // is enough to keep the discontinuity.
                    if (!MimeTypes.allSamplesAreSyncSamples(format.sampleMimeType, format.codecs)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Wraps one child stream and ends it at the clip end. */
    public final class ClippingSampleStream implements SampleStream {
        public final SampleStream childStream;
        /**
         * True once this wrapper has delivered end of stream; seekToUs clears it.
         */
        public boolean sentEos;

        public ClippingSampleStream(SampleStream childStream) {
            this.childStream = childStream;
        }

        public void clearSentEos() {
            this.sentEos = false;
        }

        @Override
        public boolean isReady() {
            // Not ready while the initial discontinuity is unread, so the player reads it before
            // any sample.
            return !isPendingInitialDiscontinuity() && this.childStream.isReady();
        }

        @Override
        public void maybeThrowError() throws IOException {
            this.childStream.maybeThrowError();
        }

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
            if (isPendingInitialDiscontinuity()) {
                // Samples are held back until readDiscontinuity has cleared the pending position.
                return C.RESULT_NOTHING_READ;
            }
            // After end of stream, every read repeats it without touching the child.
            if (this.sentEos) {
                buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
                return C.RESULT_BUFFER_READ;
            }
            // The buffered position is taken before the child read, so a nothing-read result is
            // judged against the state at that moment.
            long bufferedPositionUs = getBufferedPositionUs();
            int result = this.childStream.readData(formatHolder, buffer, readFlags);
            if (result == C.RESULT_FORMAT_READ) {
                Format format = formatHolder.format;
                if (format != null && (format.encoderDelay != 0 || format.encoderPadding != 0)) {
                    // Clear gapless playback metadata if the start/end points don't match the
                    // media.
                    int encoderDelay = startUs != 0 ? 0 : format.encoderDelay;
                    int encoderPadding = endUs != C.TIME_END_OF_SOURCE ? 0 : format.encoderPadding;
                    formatHolder.format = format.buildUpon().setEncoderDelay(encoderDelay).setEncoderPadding(encoderPadding).build();
                }
                return C.RESULT_FORMAT_READ;
            }
            // The stream ends at the clip end when a sample lands at or after endUs, or when the
            // child has nothing to read, is fully buffered and is not waiting for keys.
            if (endUs != C.TIME_END_OF_SOURCE
                    && ((result == C.RESULT_BUFFER_READ && buffer.timeUs >= endUs)
                    || (result == C.RESULT_NOTHING_READ && bufferedPositionUs == C.TIME_END_OF_SOURCE && !buffer.waitingForKeys))) {
                // The sample at or past endUs is cleared from the buffer before the buffer is
                // turned into end of stream.
                buffer.clear();
                buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
                this.sentEos = true;
                return C.RESULT_BUFFER_READ;
            }
            return result;
        }

        @Override
        public int skipData(long positionUs) {
            // Skipping is held back like reading until the initial discontinuity has been read.
            if (isPendingInitialDiscontinuity()) {
                return C.RESULT_NOTHING_READ;
            }
            return this.childStream.skipData(positionUs);
        }
    }
}

/*
 * Wraps a single-period timeline and exposes only a slice of its one window. The constructor
 * checks the slice against the wrapped window and fixes startUs, endUs, durationUs and isDynamic.
 * The getters then read window 0 or period 0 of the wrapped timeline into the caller's object and
 * shift or trim it to that slice. Any window or period index passed in is ignored, because there
 * is always exactly one of each. The wrapped timeline is read again on every call, so only the
 * clip bounds are fixed at construction.
 */
package app.core;

/**
 * A single-period timeline cut to [startUs, endUs) of its window. endUs Long.MIN_VALUE means up
 * to the end of the source; a duration of Long.MIN_VALUE + 1 means unknown.
 */
public final class ClippingTimeline extends Timeline2 {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;

    public final Timeline2 timeline;
    public final long startUs;
    public final long endUs;
    public final long durationUs;
    public final boolean isDynamic;

    public ClippingTimeline(Timeline2 timeline, long startUs, long endUs) throws IllegalClippingException {
        this.timeline = timeline;
        if (timeline.getPeriodCount() != 1) {
            throw new IllegalClippingException(IllegalClippingException.REASON_INVALID_PERIOD_COUNT);
        }
        // Window 0 is read here only to check the bounds; getWindow reads it again on each call.
        MediaWindow window = timeline.getWindow(0, new MediaWindow(), 0L);
        startUs = Math.max(0L, startUs);
        // presentationStarted marks a placeholder window, which may not know yet that it seeks.
        if (!window.presentationStarted && startUs != 0 && !window.seekable) {
            throw new IllegalClippingException(IllegalClippingException.REASON_NOT_SEEKABLE_TO_START);
        }
        // Example: a window of 10_000_000 us with startUs 2_000_000 and endUs TIME_END_OF_SOURCE
        // resolves to 10_000_000, so durationUs is 8_000_000; an endUs past a known window end is
        // cut back to that end.
        long resolvedEndUs = endUs == TIME_END_OF_SOURCE ? window.durationUs : Math.max(0L, endUs);
        // When the window duration is unknown, neither the end clamp nor the start-after-end check
        // can run, so the bounds are kept as given.
        if (window.durationUs != TIME_UNSET) {
            if (resolvedEndUs > window.durationUs) {
                resolvedEndUs = window.durationUs;
            }
            if (startUs > resolvedEndUs) {
                throw new IllegalClippingException(IllegalClippingException.REASON_START_EXCEEDS_END);
            }
        }
        this.startUs = startUs;
        this.endUs = resolvedEndUs;
        this.durationUs = resolvedEndUs == TIME_UNSET ? TIME_UNSET : resolvedEndUs - startUs;
        // The clip stays dynamic only when it runs to the end of a dynamic window or that end is
        // unknown; a clip that ends earlier has a fixed end.
        this.isDynamic = window.dynamic
                && (resolvedEndUs == TIME_UNSET || (window.durationUs != TIME_UNSET && resolvedEndUs == window.durationUs));
    }

    @Override
    public final MediaWindow getWindow(int windowIndex, MediaWindow window, long defaultPositionProjectionUs) {
        // This always reads window 0 into the caller's object, which is then changed in place and
        // returned.
        this.timeline.getWindow(0, window, 0L);
        // Positions move forward by the clip start so that they point into the clipped region of
        // the same underlying window.
        window.positionUs += this.startUs;
        window.durationUs = this.durationUs;
        window.dynamic = this.isDynamic;
        // The default position is kept inside the clip and made relative to its start.
        if (window.liveOffsetUs != TIME_UNSET) {
            // Example: liveOffsetUs 1_000_000 with startUs 2_000_000 is clamped up to 2_000_000
            // and becomes 0, the first position of the clip.
            long defaultPositionUs = Math.max(window.liveOffsetUs, this.startUs);
            if (this.endUs != TIME_UNSET) {
                defaultPositionUs = Math.min(defaultPositionUs, this.endUs);
            }
            window.liveOffsetUs = defaultPositionUs - this.startUs;
        }
        // Integer division drops sub-millisecond parts: a start of 2_500_750 us gives 2_500 ms.
        long startMs = this.startUs / 1000L;
        if (window.windowStartTimeMs != TIME_UNSET) {
            window.windowStartTimeMs += startMs;
        }
        if (window.positionInFirstPeriodUs != TIME_UNSET) {
            window.positionInFirstPeriodUs += startMs;
        }
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        this.timeline.getPeriod(0, period, setIds);
        // The period keeps its offset from the original window, so it starts startUs earlier
        // relative to the clipped window. Example: positionInWindowUs 0 and startUs 2_000_000 give
        // -2_000_000, and with durationUs 8_000_000 the period lasts 10_000_000, ending where the
        // clip ends.
        long positionInClippedWindowUs = period.positionInWindowUs - this.startUs;
        long periodDurationUs = this.durationUs == TIME_UNSET ? TIME_UNSET : this.durationUs - positionInClippedWindowUs;
        // The period is written as period 0, since it is the only period.
        period.set(period.uid, period.id, 0, periodDurationUs, positionInClippedWindowUs, period.adPlaybackState, period.isPlaceholder);
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        return this.timeline.getUidOfPeriod(0);
    }
}

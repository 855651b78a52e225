/*
 * Timeline decorator whose behaviour is fixed by the constructor used. Mode 0 marks every period
 * as a placeholder, and periods whose window is live are also reset with no ad playback state.
 * Mode 1 attaches a stored MediaItem to every window it returns. Every other call falls through to
 * DelegatingTimeline.
 */
package app.core;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.MediaItem;

public final class TimelineWrapper extends DelegatingTimeline {
    public final int mode;
    /**
     * Holds a MediaItem in mode 1. In mode 0 it holds one MediaWindow allocated once and reused by
     * every getPeriod lookup.
     */
    public final Object data;

    public TimelineWrapper(Timeline2 timeline, MediaItem trackGroupArray) {
        super(timeline);
        this.mode = 1;
        this.data = trackGroupArray;
    }

    public TimelineWrapper(Timeline2 timeline) {
        super(timeline);
        this.mode = 0;
        this.data = new MediaWindow();
    }

    @Override
    public Period getPeriod(int i, Period period, boolean z) {
        switch (this.mode) {
            case 0:
                Timeline2 timeline = this.timeline;
                Period result = timeline.getPeriod(i, period, z);
                // Periods in a live window are re-set with AdPlaybackState.NONE and the placeholder
                // flag. Other periods only get isPlaceholder set to true.
                if (timeline.getWindow(result.windowIndex, (MediaWindow) this.data, 0L).isLive()) {
                    // The period is re-set from the passed-in period's own fields, keeping its id,
                    // uid, window index, duration and position.
                    result.set(period.id, period.uid, period.windowIndex, period.durationUs, period.positionInWindowUs, AdPlaybackState.NONE, true);
                } else {
                    result.isPlaceholder = true;
                }
                return result;
            default:
                return super.getPeriod(i, period, z);
        }
    }

    @Override
    public MediaWindow getWindow(int i, MediaWindow mediaWindow, long j) {
        switch (this.mode) {
            case 1:
                super.getWindow(i, mediaWindow, j);
                // The stored MediaItem is written into the window's timeline field after the
                // delegate fills the window.
                MediaItem.LocalConfiguration info = (mediaWindow.timeline = (MediaItem) this.data).localConfiguration;
                return mediaWindow;
            default:
                return super.getWindow(i, mediaWindow, j);
        }
    }
}

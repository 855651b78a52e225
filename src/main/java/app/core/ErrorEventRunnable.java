package app.core;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class ErrorEventRunnable implements Runnable {

    public final int type;
    public final Exception error;
    public final ExoPlayer owner;

    /**
     * The type selects which event is sent when run. The error is passed through unchanged.
     */
    public ErrorEventRunnable(final ExoPlayer owner, final Exception error, final int type) {
        this.type = type;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        // Type 0 reports an audio codec error (analytics event 1029). Any other type reports an
        // audio sink error (1014). The event time is taken by the collector at run time.
        AnalyticsCollector collector = this.owner.getAnalyticsCollector();
        switch (this.type) {
            case 0:
                collector.onAudioCodecError(this.error);
                return;
            default:
                collector.onAudioSinkError(this.error);
        }
    }
}

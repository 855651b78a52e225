/*
 * A placeholder timeline for one media item, with exactly one window and one period. The period
 * uses the shared PERIOD_UID, an unset duration and no ads. The window is marked as presentation
 * started.
 */
package app.core;

public final class SingleWindowTimeline extends Timeline2 {
    public final androidx.media3.common.MediaItem windowProvider;

    public SingleWindowTimeline(androidx.media3.common.MediaItem windowProvider) {
        this.windowProvider = windowProvider;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Matches only the identical placeholder UID object, compared by reference, and returns
        // period 0; anything else returns -1.
        return uid == PlaceholderIds.PERIOD_UID ? 0 : -1;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        // Ignores periodIndex. When setIds is false, the id and uid are left null. The value
        // -9223372036854775807 is media3's unset-time marker.
        period.set(setIds ? 0 : null, setIds ? PlaceholderIds.PERIOD_UID : null, 0, -9223372036854775807L, 0L, androidx.media3.common.AdPlaybackState.NONE, true);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        return PlaceholderIds.PERIOD_UID;
    }

    @Override
    public final MediaWindow getWindow(int windowIndex, MediaWindow window, long positionProjectionUs) {
        Object uid = MediaWindow.placeholder;
        window.set(this.windowProvider, false, true, null, 0L, -9223372036854775807L);
        window.presentationStarted = true;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}

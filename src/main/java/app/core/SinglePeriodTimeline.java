/*
 * Timeline with one window and one period, both lasting the given duration from position 0, for a
 * single MediaItem. The period uid is one shared sentinel object: getIndexOfPeriod matches it by
 * identity, and getPeriod attaches it only when asked to set uids. The item's live configuration
 * is kept only when the caller says there is a manifest, and it feeds the window.
 */
package app.core;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;

public final class SinglePeriodTimeline extends Timeline2 {
    public final MediaItem.LiveConfiguration manifest;
    public final boolean isDynamic;
    public final long periodDurationUs;
    public final long windowDurationUs;
    public final MediaItem mediaItem;
    public static final Object PERIOD_UID = new Object();

    static {
        MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
        ImmutableMap constants = ImmutableMap.of();
        ImmutableList emptyList = ImmutableList.of();
        List streamKeys = Collections.EMPTY_LIST;
        ImmutableList emptySubtitles = ImmutableList.of();
        MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
        MediaItem.RequestMetadata requestInfo = MediaItem.RequestMetadata.EMPTY;
        Uri uri = Uri.EMPTY;
        if (uri != null) {
            new MediaItem.Builder().setUri(uri).setStreamKeys(streamKeys).setSubtitleConfigurations(emptySubtitles).build();
        }
        int defaultValue = C.INDEX_UNSET;
        clippingBuilder.build();
        liveBuilder.build();
        MediaMetadata metadata = MediaMetadata.EMPTY;
    }

    /**
     * The window duration always equals the period duration. A null mediaItem throws a
     * NullPointerException, and does so while reading liveConfiguration when hasManifest is true.
     */
    public SinglePeriodTimeline(long periodDurationUs, boolean isDynamic, boolean hasManifest, MediaItem mediaItem) {
        MediaItem.LiveConfiguration manifest;
        if (hasManifest) {
            manifest = mediaItem.liveConfiguration;
        } else {
            manifest = null;
        }
        this.periodDurationUs = periodDurationUs;
        this.windowDurationUs = periodDurationUs;
        this.isDynamic = isDynamic;
        mediaItem.getClass();
        this.mediaItem = mediaItem;
        this.manifest = manifest;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Identity comparison: only the PERIOD_UID instance itself maps to index 0, and any other
        // object gives -1.
        if (PERIOD_UID != uid) {
            return -1;
        }
        return 0;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean set) {
        Assertions2.checkIndex(periodIndex, 1);
        Object uid = set ? PERIOD_UID : null;
        period.getClass();
        androidx.media3.common.AdPlaybackState adPlaybackState = androidx.media3.common.AdPlaybackState.NONE;
        // Passes a null id, window index 0, zero offset in the window, no ad state and placeholder
        // false.
        period.set(null, uid, 0, this.periodDurationUs, 0L, adPlaybackState, false);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        Assertions2.checkIndex(periodIndex, 1);
        return PERIOD_UID;
    }

    @Override
    public final MediaWindow getWindow(int windowIndex, MediaWindow window, long defaultPositionProjectionUs) {
        Assertions2.checkIndex(windowIndex, 1);
        Object placeholder = MediaWindow.placeholder;
        MediaItem.LiveConfiguration manifest = this.manifest;
        long windowDurationUs = this.windowDurationUs;
        // defaultPositionProjectionUs is ignored. The window starts at 0 and lasts
        // windowDurationUs.
        window.set(this.mediaItem, this.isDynamic, false, manifest, 0L, windowDurationUs);
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }
}

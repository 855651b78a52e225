/*
 * A mutable window description built on a media3 MediaItem. set fills in the item, the seek and
 * dynamic flags, the live configuration, the live offset and the duration, and resets the other
 * fields. Because equals and hashCode cover every field, a window's hash changes whenever set or a
 * direct field write changes it.
 */
package app.core;

import android.net.Uri;

import androidx.media3.common.MediaItem;

public final class MediaWindow {

    /**
     * Shared fallback item, so timeline is never left null by set or the field initializer.
     */
    public static final MediaItem EMPTY_WINDOW;
    /**
     * Plain Object used as the default id; since Object compares by identity, only this exact
     * instance matches it.
     */
    public static final Object placeholder = new Object();

    public long windowStartTimeMs;
    public long positionInFirstPeriodUs;
    public long defaultPositionUs;
    public long durationUs;
    public long liveOffsetUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionUs;
    public boolean presentationStarted;
    public boolean seekable;
    public boolean dynamic;
    public MediaItem.LiveConfiguration manifest;
    public Object id = placeholder;
    public MediaItem timeline = EMPTY_WINDOW;

    static {
        // The placeholder media item: its media id names the timeline and its uri is Uri.EMPTY.
        EMPTY_WINDOW = new MediaItem.Builder().setMediaId("androidx.media3.common.Timeline").setUri(Uri.EMPTY).build();
        HashUtils.requireDistinct(1, 2, 3, 4, 5);
        HashUtils.requireDistinct(6, 7, 8, 9, 10);
        ArraySearch.check(11);
        ArraySearch.check(12);
        ArraySearch.check(13);
    }

    /**
     * Reads the same field as isLive, so the two always agree.
     */
    public final boolean hasManifest() {
        return this.manifest != null;
    }

    /** A window is live when it has live settings. */
    public final boolean isLive() {
        return this.manifest != null;
    }

    /**
     * Despite its name, trackGroupArray is the window's MediaItem; null falls back to
     * EMPTY_WINDOW. hashCode dereferences id and timeline, so they must stay non-null.
     */
    public final void set(MediaItem trackGroupArray, boolean seekable, boolean dynamic, MediaItem.LiveConfiguration manifest, long liveOffsetUs, long durationUs) {
        this.id = placeholder;
        this.timeline = trackGroupArray != null ? trackGroupArray : EMPTY_WINDOW;
        MediaItem.LocalConfiguration source = trackGroupArray != null ? trackGroupArray.localConfiguration : null;
        // The three times are reset to Long.MIN_VALUE + 1, not 0, so a reset time is distinct from
        // a real zero.
        this.windowStartTimeMs = -9223372036854775807L;
        this.positionInFirstPeriodUs = -9223372036854775807L;
        this.defaultPositionUs = -9223372036854775807L;
        this.seekable = seekable;
        this.dynamic = dynamic;
        this.manifest = manifest;
        this.liveOffsetUs = liveOffsetUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.positionUs = 0L;
        this.presentationStarted = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && MediaWindow.class.equals(obj.getClass())) {
                MediaWindow mediaWindow = (MediaWindow) obj;
                // All fourteen fields must match; the three object fields go through
                // ArraySearch.equal and the rest use ==.
                if (ArraySearch.equal(this.id, mediaWindow.id) && ArraySearch.equal(this.timeline, mediaWindow.timeline) && ArraySearch.equal(this.manifest, mediaWindow.manifest) && this.windowStartTimeMs == mediaWindow.windowStartTimeMs && this.positionInFirstPeriodUs == mediaWindow.positionInFirstPeriodUs && this.defaultPositionUs == mediaWindow.defaultPositionUs && this.seekable == mediaWindow.seekable && this.dynamic == mediaWindow.dynamic && this.presentationStarted == mediaWindow.presentationStarted && this.liveOffsetUs == mediaWindow.liveOffsetUs && this.durationUs == mediaWindow.durationUs && this.firstPeriodIndex == mediaWindow.firstPeriodIndex && this.lastPeriodIndex == mediaWindow.lastPeriodIndex && this.positionUs == mediaWindow.positionUs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 961 is 31 squared, so the timeline term moves two places instead of one.
        int hashCode = (this.id.hashCode() + 217) * 31;
        int hashCode2 = (this.timeline.hashCode() + hashCode) * 961;
        MediaItem.LiveConfiguration manifest = this.manifest;
        int hashCode3 = (hashCode2 + (manifest == null ? 0 : manifest.hashCode())) * 31;
        long windowStart = this.windowStartTimeMs;
        long periodOffset = this.positionInFirstPeriodUs;
        long defaultPosition = this.defaultPositionUs;
        // Each long is folded as high half XOR low half; for example, 4294967296 (1 << 32) gives
        // 4294967297, which casts to int 1.
        int result = ((((((hashCode3 + ((int) (windowStart ^ (windowStart >>> 32)))) * 31 + ((int) (periodOffset ^ (periodOffset >>> 32)))) * 31 + ((int) (defaultPosition ^ (defaultPosition >>> 32)))) * 31 + (this.seekable ? 1 : 0)) * 31 + (this.dynamic ? 1 : 0)) * 31 + (this.presentationStarted ? 1 : 0)) * 31;
        long liveOffset = this.liveOffsetUs;
        long duration = this.durationUs;
        int result2 = ((((result + ((int) (liveOffset ^ (liveOffset >>> 32)))) * 31 + ((int) (duration ^ (duration >>> 32)))) * 31 + this.firstPeriodIndex) * 31 + this.lastPeriodIndex) * 31;
        long position = this.positionUs;
        return result2 + ((int) (position ^ (position >>> 32)));
    }
}

/*
 * An immutable description of a playback window. It holds its period id, its start, end, duration
 * and default positions in microseconds, and four flags. The constructor rejects inconsistent flag
 * combinations. The with-methods return copies that differ in one position, or this instance when
 * nothing would change. equals and hashCode compare every field.
 */
package app.core;

public final class PlaybackWindow {
  public final MediaPeriodId timeline;
  public final long startPositionUs;
  public final long endPositionUs;
  public final long durationUs;
  public final long defaultPositionUs;
  public final boolean isSeekable;
  public final boolean isDynamic;
  public final boolean isLive;
  public final boolean isPlaceholder;

  public PlaybackWindow(MediaPeriodId periodId, long startPositionUs, long endPositionUs, long durationUs, long defaultPositionUs, boolean isSeekable, boolean isDynamic, boolean isLive, boolean isPlaceholder) {
    // A placeholder window must be dynamic; for example, isPlaceholder true with isDynamic false
    // fails the check.
    Assertions2.checkArgument(!isPlaceholder || isDynamic);
    // A live window must be dynamic.
    Assertions2.checkArgument(!isLive || isDynamic);
    // A seekable window can be neither dynamic, live nor a placeholder.
    Assertions2.checkArgument(!isSeekable || !isDynamic && !isLive && !isPlaceholder);
    this.timeline = periodId;
    this.startPositionUs = startPositionUs;
    this.endPositionUs = endPositionUs;
    this.durationUs = durationUs;
    this.defaultPositionUs = defaultPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.isLive = isLive;
    this.isPlaceholder = isPlaceholder;
  }

  public final PlaybackWindow withEndPositionUs(long positionUs) {
    // Returns the same instance when the value is unchanged, so callers can test for a change with
    // ==.
    if (positionUs == this.endPositionUs) {
      return this;
    }
    return new PlaybackWindow(this.timeline, this.startPositionUs, positionUs, this.durationUs, this.defaultPositionUs, this.isSeekable, this.isDynamic, this.isLive, this.isPlaceholder);
  }

  public final PlaybackWindow withStartPositionUs(long positionUs) {
    if (positionUs == this.startPositionUs) {
      return this;
    }
    return new PlaybackWindow(this.timeline, positionUs, this.endPositionUs, this.durationUs, this.defaultPositionUs, this.isSeekable, this.isDynamic, this.isLive, this.isPlaceholder);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact class, so a subclass would never compare equal.
    if (obj == null || PlaybackWindow.class != obj.getClass()) {
      return false;
    }
    PlaybackWindow playbackWindow = (PlaybackWindow) obj;
    return this.startPositionUs == playbackWindow.startPositionUs && this.endPositionUs == playbackWindow.endPositionUs && this.durationUs == playbackWindow.durationUs && this.defaultPositionUs == playbackWindow.defaultPositionUs && this.isSeekable == playbackWindow.isSeekable && this.isDynamic == playbackWindow.isDynamic && this.isLive == playbackWindow.isLive && this.isPlaceholder == playbackWindow.isPlaceholder && ArraySearch.equal(this.timeline, playbackWindow.timeline);
  }

  @Override
  public final int hashCode() {
    long start = this.startPositionUs;
    long end = this.endPositionUs;
    long duration = this.durationUs;
    long defaultPosition = this.defaultPositionUs;
    // Each long is cut to its low 32 bits; for example, 2^32 and 0 both add 0. This can make more
    // values collide, but equal windows still hash alike. The timeline must not be null.
    return ((((((((((((((((this.timeline.hashCode() + 527) * 31) + ((int) start)) * 31) + ((int) end)) * 31) + ((int) duration)) * 31) + ((int) defaultPosition)) * 31) + (this.isSeekable ? 1 : 0)) * 31) + (this.isDynamic ? 1 : 0)) * 31) + (this.isLive ? 1 : 0)) * 31) + (this.isPlaceholder ? 1 : 0);
  }
}

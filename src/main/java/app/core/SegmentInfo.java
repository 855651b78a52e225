/*
 * An immutable segment record holding an integer type and start and end values.
 */
package app.core;

public final class SegmentInfo {
  public final int type;
  public final long start;
  public final long end;

  public SegmentInfo(long start, long end, int type) {
    this.type = type;
    this.start = start;
    this.end = end;
  }
}

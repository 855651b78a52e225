package app.core;

import android.view.Gravity;

public final class LayoutRequest {
  public int gravity;
  public int extraSpace;
  public int fillSpace;
  public ScrollMode scrollMode;
  public boolean enabled;
  public LayoutDirection direction;
  public boolean reverseLayout;
  public Direction startAnchor;
  public Direction endAnchor;
  public int checkpoint;
  public boolean inLayout;
  public boolean needsRecycle;
  /** Whether this pass recycles the views it scrolled out; off while a pass must keep them. */
  public boolean shouldRecycle = true;
  /** Extra space before the start edge and past the end edge that views may use before recycling. */
  public int startRecycleOffset;
  public int endRecycleOffset;

  public int currentPosition;
  public int anchorOffset;
  public int scrollOffset;
  public boolean hasScrolled;
  public boolean wasPositioned;
  public boolean pending;
  /** Set once a pivot alignment pass has moved the laid-out children. */
  public boolean dirty;

  public LayoutRequest() {
    direction = LayoutDirection.END;
    startAnchor = Direction.TAIL;
    endAnchor = Direction.TAIL;
    reverseLayout = true;
    gravity = Gravity.START;
    enabled = true;
    scrollMode = ScrollMode.NONE;
  }

  /** Resets the current position, offsets, fill space and checkpoint. */
  public void reset() {
    // -1 is the position before index 0, which advance() may wrap to the end.
    currentPosition = -1;
    scrollOffset = 0;
    anchorOffset = 0;

    fillSpace = 0;
    checkpoint = 0;
  }

  /** A looping pass: positions wrap around the ends, so there is no edge to recycle against. */
  public boolean isInfinite() {
    return scrollMode != ScrollMode.NONE && needsRecycle;
  }

  /** Whether the main axis is vertical (enabled marks a vertical request). */
  public boolean isVertical() {
    return enabled;
  }

  public boolean isAtEnd() {
    return direction == LayoutDirection.END;
  }

  /**
   * Steps by endAnchor.offset. Wrapping applies only when scrollMode is not NONE and needsRecycle
   * is set. With extraSpace 5, position 5 wraps to 0. Position -1 wraps to 4 in MIN_MAX mode,
   * otherwise only once while pending is set.
   */
  public void advance() {
    currentPosition += endAnchor.offset;
    if (scrollMode == ScrollMode.NONE || !needsRecycle) {
      return;
    }
    if (currentPosition == extraSpace) {
      currentPosition = 0;
    } else if (currentPosition == -1) {
      if (scrollMode == ScrollMode.MIN_MAX) {
        currentPosition = extraSpace - 1;
      } else if (pending) {
        currentPosition = extraSpace - 1;
        pending = false;
      }
    }
  }

  public void setFillSpace(int space) {
    // Negative space is clamped to 0.
    fillSpace = Math.max(0, space);
  }

  @Override
  public String toString() {
    return "LayoutRequest("
        + "direction="
        + direction
        + ", fillSpace="
        + fillSpace
        + ", currentPosition="
        + currentPosition
        + ", checkpoint="
        + checkpoint
        + ", ";
  }
}

/*
 * Computes a corner size as a fraction of the shorter side of the bounds: percent 0.5 on a 100 by
 * 40 rect gives 20. Equality compares percent exactly, and hashCode hashes the boxed float.
 */
package app.core;

import android.graphics.RectF;

import java.util.Arrays;

/** A {@link CornerSize} that determines the corner size based on a percentage. */
public final class RelativeCornerSize implements CornerSize {
  public final float percent;

  public RelativeCornerSize(float percent) {
    this.percent = percent;
  }

  @Override
  public final float getCornerSize(RectF rectF) {
    return (Math.min(rectF.width(), rectF.height()) * percent);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof RelativeCornerSize)) return false;
    RelativeCornerSize that = (RelativeCornerSize) o;
    return percent == that.percent;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {percent});
  }
}

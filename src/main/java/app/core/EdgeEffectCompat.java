/*
 * A static helper that passes a pull straight to EdgeEffect.onPull with both of its arguments.
 */
package app.core;

import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
  public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    edgeEffect.onPull(deltaDistance, displacement);
  }
}

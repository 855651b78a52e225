/*
 * Lookup table sized to SwitchMode's constant count that maps ordinals 0 and 1 to case numbers 1
 * and 2; all other entries stay 0.
 */
package app.core;

public abstract class SwitchModeWhenMappings {
  public static final int[] $EnumSwitchMapping$0;

  // Maps enum ordinals to switch case indexes.
  static {
    int[] mapping = new int[SwitchMode.values().length];
    try {
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[1] = 2;
    } catch (NoSuchFieldError e) {
    }
    $EnumSwitchMapping$0 = mapping;
  }
}

/*
 * Builds the lookup table once in the static initialiser and publishes it in guideIndices.
 */
package app.core;

// Maps GuideKind ordinals to the case numbers of the control slot's switch over GuideKind.
public abstract class StateSwitchMap {
  public static final int[] guideIndices;

  static {
    // Sized by GuideKind's constant count; ordinals not assigned below stay 0, and writing index 7
    // needs at least eight constants.
    int[] mapping = new int[GuideKind.values().length];
    try {
      mapping[1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[2] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      // Assignments are not in ordinal order: ordinal 6 maps to case 3 and ordinal 0 to case 4.
      mapping[6] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[0] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[3] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[4] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[5] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[7] = 8;
    } catch (NoSuchFieldError e) {
    }
    guideIndices = mapping;
  }
}

package app.core;

// Maps StateType ordinals to the case numbers of a switch over StateType.
public abstract class StateSwitchMap {
  public static final int[] $EnumSwitchMapping$0;

  static {
    // Each slot gets its own try, so one failed assignment leaves the others in place; unassigned
    // slots stay 0, which no case label uses.
    int[] mapping = new int[StateType.values().length];
    try {
      mapping[1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[2] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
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
    $EnumSwitchMapping$0 = mapping;
  }
}

/*
 * Builds a table, indexed by HomeTab ordinal, that turns tab constants into switch case numbers.
 * Each entry is set in its own try block. If a constant is missing at run time, the
 * NoSuchFieldError is swallowed, that entry stays 0 and the remaining entries are still filled.
 */
package app.core;

public abstract class TabTypeSwitchMap {
    /**
     * Maps HomeTab ordinals to case numbers 1 to 5. Constants not listed stay 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the number of HomeTab constants, so every ordinal has a slot.
        int[] iArr = new int[HomeTab.values().length];
        try {
            iArr[HomeTab.HERO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HomeTab.GAME_TOPICS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HomeTab.CATEGORIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HomeTab.PHONE_CONTROL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HomeTab.RANKING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}

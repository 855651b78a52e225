/*
 * Builds two static lookup tables from the ordinals of SwitchKind and SwitchMode to 1-based case
 * numbers, so ordinal 0 maps to 1 and ordinal 3 maps to 4.
 */
package app.core;

public abstract class EnumMappingHolder {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Each table is sized to its enum's values().length, and every store sits in its own try
        // that swallows NoSuchFieldError, so a failed entry leaves 0 while the others still fill.
        int[] kindMapping = new int[SwitchKind.values().length];
        try {
            kindMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = kindMapping;
        int[] modeMapping = new int[SwitchMode.values().length];
        try {
            modeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = modeMapping;
    }
}

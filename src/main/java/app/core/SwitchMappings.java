/*
 * Builds two int tables indexed by enum position, one for PrimaryMode and one for SecondaryMode.
 * Each is sized to that enum's value count and maps position i to case number i + 1.
 */
package app.core;

public abstract class SwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] primaryMapping = new int[PrimaryMode.values().length];
        try {
            primaryMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            primaryMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = primaryMapping;
        int[] secondaryMapping = new int[SecondaryMode.values().length];
        try {
            secondaryMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            secondaryMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            secondaryMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Any SecondaryMode position past 2 keeps the default value 0.
        $EnumSwitchMapping$1 = secondaryMapping;
    }
}

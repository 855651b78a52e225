/*
 * Holds the start button's case table. It is the same array object as the start-blocked hint's,
 * not a copy, so a change to either shows in both.
 */
package app.core;

/**
 * Case numbers of ControlRequirement on the detail page's start button: cases 1 to 4 (camera
 * app, mini program, USB pairing, motion controller) can be guided to, anything else is 5.
 */
public final class GameDetailWhenMappings {
    /** The same numbering as the start-blocked hint's. */
    public static final int[] $EnumSwitchMapping$6 = ControlRequirementWhenMappings.$EnumSwitchMapping$0;

    private GameDetailWhenMappings() {
    }
}

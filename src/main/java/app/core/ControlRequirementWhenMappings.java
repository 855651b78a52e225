/*
 * Maps each ControlRequirement ordinal to a case number, filled once in the static initializer.
 * The array is sized from values(), so the numbers do not depend on the order the constants are
 * declared in.
 */
package app.core;

/**
 * Case numbers of ControlRequirement for the start-blocked hint: 1 camera app, 2 mini program,
 * 3 USB pairing, 4 motion controller, 5 anything else.
 */
public final class ControlRequirementWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // A constant added to the enum without a line here maps to 0, which matches no case.
        int[] mapping = new int[ControlRequirement.values().length];
        mapping[ControlRequirement.PHONE_CAMERA_APP.ordinal()] = 1;
        mapping[ControlRequirement.MINI_PROGRAM.ordinal()] = 2;
        mapping[ControlRequirement.USB_DONGLE_PAIRING.ordinal()] = 3;
        mapping[ControlRequirement.MOTION_CONTROLLER.ordinal()] = 4;
        mapping[ControlRequirement.OTHER.ordinal()] = 5;
        $EnumSwitchMapping$0 = mapping;
    }

    private ControlRequirementWhenMappings() {
    }
}

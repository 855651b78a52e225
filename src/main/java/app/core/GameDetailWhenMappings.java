package app.core;

/**
 * Case numbers of ControlRequirement on the detail page's start button: cases 1 to 4 (camera
 * app, mini program, USB pairing, motion controller) can be guided to, anything else is 5.
 */
public final class GameDetailWhenMappings {
    public static final int[] $EnumSwitchMapping$6;

    static {
        int[] mapping = new int[ControlRequirement.values().length];
        mapping[ControlRequirement.PHONE_CAMERA_APP.ordinal()] = 1;
        mapping[ControlRequirement.MINI_PROGRAM.ordinal()] = 2;
        mapping[ControlRequirement.USB_DONGLE_PAIRING.ordinal()] = 3;
        mapping[ControlRequirement.MOTION_CONTROLLER.ordinal()] = 4;
        mapping[ControlRequirement.OTHER.ordinal()] = 5;
        $EnumSwitchMapping$6 = mapping;
    }

    private GameDetailWhenMappings() {
    }
}

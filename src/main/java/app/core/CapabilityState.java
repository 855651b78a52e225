/*
 * Holds three readiness flags and derives two launch preferences from them, once, in the
 * constructor. Because of that the preferences always agree with the flags. A motion controller
 * wins whenever one is present, and the phone remote is preferred only when there is none. The
 * dongle flag affects neither preference.
 */
package app.core;

/**
 * Which control devices are ready for the detail page right now: a phone running the WeChat
 * mini-program gamepad, a paired USB dongle, a motion controller. The launch prefers the motion
 * controller when one is connected, else the phone.
 */
public final class CapabilityState {
    public final boolean hasWxPhone;
    public final boolean hasUsbDonglePaired;
    public final boolean hasMotionController;
    public final boolean preferMotionController;
    public final boolean preferPhoneRemote;

    public CapabilityState(boolean hasWxPhone, boolean hasUsbDonglePaired, boolean hasMotionController) {
        this.hasWxPhone = hasWxPhone;
        this.hasUsbDonglePaired = hasUsbDonglePaired;
        this.hasMotionController = hasMotionController;
        // With all flags true this gives preferMotionController true and preferPhoneRemote false;
        // at most one preference is ever true.
        this.preferMotionController = hasMotionController;
        this.preferPhoneRemote = !hasMotionController && hasWxPhone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CapabilityState)) {
            return false;
        }
        CapabilityState other = (CapabilityState) o;
        // The preference fields are left out because they follow from the three flags; equal flags
        // always mean equal preferences.
        return hasWxPhone == other.hasWxPhone && hasUsbDonglePaired == other.hasUsbDonglePaired
                && hasMotionController == other.hasMotionController;
    }

    @Override
    public int hashCode() {
        // Chains Boolean hash values (1231 for true, 1237 for false) with 31. With all flags false
        // it gives (1237*31+1237)*31+1237 = 1228341.
        return ((hasWxPhone ? 1231 : 1237) * 31 + (hasUsbDonglePaired ? 1231 : 1237)) * 31 + (hasMotionController ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "CapabilityState(hasWxPhone=" + hasWxPhone + ", hasUsbDonglePaired=" + hasUsbDonglePaired
                + ", hasMotionController=" + hasMotionController + ")";
    }
}

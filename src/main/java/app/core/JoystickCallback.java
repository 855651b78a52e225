/*
 * Logs USB device connect and disconnect callbacks through HashUtils.logDeviceEvent. It picks a
 * code string from the high four bits of the type byte and tags the entry with the slot and the
 * callback name. Both methods use the same mapping.
 */
package app.core;

import com.sylatro.usbandroidplayer.DeviceCallBackInterFace;

public final class JoystickCallback implements DeviceCallBackInterFace {
    @Override
    public final void DeviceDisconnected(byte slot, byte type) {
        // Masking with 240 keeps the high nibble, so 0x23 gives 32 and logs ",33". The values 96
        // and 80 share ",34". Any nibble not listed logs nothing, including those of negative
        // bytes, which mask to 128 or more.
        if ((type & 240) == 16) {
            HashUtils.logDeviceEvent(",17", slot, "JoysticTipUI", "DeviceDisconnected");
            return;
        }
        if ((type & 240) == 32) {
            HashUtils.logDeviceEvent(",33", slot, "JoysticTipUI", "DeviceDisconnected");
            return;
        }
        if ((type & 240) == 48) {
            HashUtils.logDeviceEvent(",36", slot, "JoysticTipUI", "DeviceDisconnected");
            return;
        }
        if ((type & 240) == 96) {
            HashUtils.logDeviceEvent(",34", slot, "JoysticTipUI", "DeviceDisconnected");
            return;
        }
        if ((type & 240) == 80) {
            HashUtils.logDeviceEvent(",34", slot, "JoysticTipUI", "DeviceDisconnected");
            return;
        }
        if ((type & 240) == 112) {
            HashUtils.logDeviceEvent(",37", slot, "JoysticTipUI", "DeviceDisconnected");
        }
    }

    @Override
    public final void DevicesConnected(byte slot, byte type) {
        // Same nibble-to-code mapping as DeviceDisconnected, so the two must be changed together
        // to keep connect and disconnect entries consistent.
        if ((type & 240) == 16) {
            HashUtils.logDeviceEvent(",17", slot, "JoysticTipUI", "DevicesConnected");
            return;
        }
        if ((type & 240) == 32) {
            HashUtils.logDeviceEvent(",33", slot, "JoysticTipUI", "DevicesConnected");
            return;
        }
        if ((type & 240) == 48) {
            HashUtils.logDeviceEvent(",36", slot, "JoysticTipUI", "DevicesConnected");
            return;
        }
        if ((type & 240) == 96) {
            HashUtils.logDeviceEvent(",34", slot, "JoysticTipUI", "DevicesConnected");
            return;
        }
        if ((type & 240) == 80) {
            HashUtils.logDeviceEvent(",34", slot, "JoysticTipUI", "DevicesConnected");
            return;
        }
        if ((type & 240) == 112) {
            HashUtils.logDeviceEvent(",37", slot, "JoysticTipUI", "DevicesConnected");
        }
    }
}

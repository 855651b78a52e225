/*
 * Holds a BLE USB dongle reference as a DataListener; the class body declares no methods of its
 * own.
 */
package app.core;

import com.sylatro.usbandroidplayer.BleUSBDongle;

public final class DongleWrapper implements DataListener {
    public final BleUSBDongle dongle;

    public DongleWrapper(BleUSBDongle dongle) {
        this.dongle = dongle;
    }
}

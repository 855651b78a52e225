/*
 * Robolectric tests for two behaviours: a USB joystick dongle driver with no device attached, and
 * the calibration protocol's handling of acknowledgement packets. The first test follows the
 * driver's call order (initialize, reconnect, query, disconnect). The second feeds two acks into
 * one protocol instance and checks its state and table arrays.
 */
package com.sylatro.usbandroidplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.CalibrationProtocol;
import app.core.JoystickCallback;

@RunWith(RobolectricTestRunner.class)
public class USB_JS_DongleTest {

    @Test
    public void withNoDeviceAttachedTheDongleReportsDisconnectedAndIdleInput() {
        Application app = RuntimeEnvironment.getApplication();
        USB_JS_Dongle dongle = new USB_JS_Dongle();

        assertTrue(dongle.initialize(app, new JoystickCallback()));
        // Initialize must register a receiver for the USB permission action; the shadow
        // application checks this without real hardware.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.Android.USBJSDONGLE.USB_PERMISSION")));
        dongle.Reconnect_UsbDevice();

        assertEquals(0, dongle.IsUsbConnect());
        assertFalse(dongle.isConnected(0));
        assertEquals(0, dongle.GetKeyValue((byte) 0));
        dongle.Disconnect_Device();
        // Disconnecting when nothing was connected leaves the flag at 0.
        assertEquals(0, dongle.IsUsbConnect());
    }

    @Test
    public void ringStillReadsChannelOneOnceChannelZeroIsFrozen() {
        CalibrationProtocol ring = new CalibrationProtocol();
        // Channel 0 acks step 0 with state 8, which freezes it.
        ring.onAckReceived(0, new byte[]{60, 85, 1, 0, 8, 0, 0, 0, 0, 0, 0, 0});
        // The next reply carries both halves: channel 0 (60, 85) and channel 1 (60, 101), each at step 0 with state 20.
        ring.onAckReceived(1, new byte[]{60, 85, 1, 0, 20, 0, 60, 101, 2, 0, 20, 0});

        // Channel 0 keeps state 8 even though the second reply carries 20, while channel 1 takes
        // 20 and records it at step 0.
        assertEquals(8, ring.states[0]);
        assertEquals(20, ring.states[1]);
        assertEquals(20, ring.calibrationTable[1][0]);
    }
}

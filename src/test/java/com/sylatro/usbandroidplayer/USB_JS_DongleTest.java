/*
 * Initialises USB_JS_Dongle with no USB device present and checks that it registers a receiver for
 * its permission action. It then checks that connection and key queries give 0 or false, before
 * and after Disconnect_Device.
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

import app.core.JoystickCallback;

@RunWith(RobolectricTestRunner.class)
public class USB_JS_DongleTest {

    @Test
    public void withNoDeviceAttachedTheDongleReportsDisconnectedAndIdleInput() {
        Application app = RuntimeEnvironment.getApplication();
        USB_JS_Dongle dongle = new USB_JS_Dongle();

        assertTrue(dongle.initialize(app, new JoystickCallback()));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.Android.USBJSDONGLE.USB_PERMISSION")));
        // With nothing attached, reconnecting has to leave the dongle unconnected rather than
        // throw.
        dongle.Reconnect_UsbDevice();

        assertEquals(0, dongle.IsUsbConnect());
        assertFalse(dongle.isConnected(0));
        assertEquals(0, dongle.GetKeyValue((byte) 0));
        dongle.Disconnect_Device();
        assertEquals(0, dongle.IsUsbConnect());
    }
}

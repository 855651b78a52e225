/*
 * Probes of a USB_JS_Dongle, each wrapped in runCatching, so a failing call yields false or 0
 * instead of throwing.
 */
package app.core

import com.sylatro.usbandroidplayer.USB_JS_Dongle

/** Read-only looks at the USB dongle for DongleManager's state and logs; never throws. */
object DongleInspector {

    /** True when the dongle reports a device on the player's slot (0 or 1). */
    fun isPlayerConnected(dongle: USB_JS_Dongle, player: Int): Boolean = runCatching {
        // Either signal is enough: a non-zero hand type counts as connected even when isConnected
        // says no.
        dongle.isConnected(player) || dongle.GetHandType(player.toByte()).toInt() != 0
    }.getOrDefault(false)

    /** One log fragment: USB status, BLE object, the player's device type and connected count. */
    fun describe(dongle: USB_JS_Dongle, player: Int): String {
        val usb = runCatching { dongle.IsUsbConnect() }.getOrDefault(0)
        val ble = dongle.mBleUsbDongle
        // Masking with 0xff prints the byte as unsigned, so -1 shows as 0xff rather than
        // 0xffffffff.
        val type = runCatching { dongle.GetHandType(player.toByte()).toInt() and 0xff }.getOrDefault(0)
        val count = runCatching { ble?.GetConnectDeviceNumber() ?: 0 }.getOrDefault(0)
        // The BLE object is logged by its identity hash, so successive logs show whether it was
        // replaced.
        return "usb=$usb ble=${ble?.let { System.identityHashCode(it) } ?: "null"} p$player.type=0x${Integer.toHexString(type)} devices=$count"
    }
}

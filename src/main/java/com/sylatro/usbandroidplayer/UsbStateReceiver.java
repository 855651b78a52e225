/*
 * Updates a shared USB_JS_Dongle from USB broadcasts. A permission result arms a delay counter and
 * counts the request. A detach of the dongle's own device marks it disconnected, which ends
 * UsbReadTask's read loops, and resets input and password state.
 */
package com.sylatro.usbandroidplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;

public final class UsbStateReceiver extends BroadcastReceiver {

    public final USB_JS_Dongle dongle;

    public UsbStateReceiver(final USB_JS_Dongle dongle) {
        this.dongle = dongle;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Log.e("JMS", "RECEIVE:" + action);
        // The permission result is counted only while connecting is enabled. It sets a delay count
        // of 5 and clears the requesting flag for the next request cycle.
        if ("com.Android.USBJSDONGLE.USB_PERMISSION".equals(action)) {
            if (this.dongle.mblEnableConnect) {
                this.dongle.mUsbPermissionDelayCnt = 5;
                this.dongle.mUsbPermissionRequesting = false;
                this.dongle.m_i32PermssionRequestTimes++;
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED"
                .equals(action)) {
            final String s = USB_JS_Dongle.TAG;
            final UsbDevice dev = (UsbDevice) intent
                    .getParcelableExtra("device");
            if (dev == null) {
                return;
            }
            final int lId = dev.getProductId();
            final int nId = dev.getVendorId();
            // A nonzero IsUserID result means the detached device is the dongle. Both m_u8Hat
            // entries are set to 15, and pending sends and the password-check flags are cleared so
            // a new connection starts fresh.
            if (this.dongle.IsUserID(lId, nId) != 0) {
                if (this.dongle.mblConnected.booleanValue()) {
                    this.dongle.mblConnected = Boolean.FALSE;
                    final byte[] m_u8Hat = this.dongle.m_u8Hat;
                    final byte n2 = 0;
                    final byte n3 = 1;
                    m_u8Hat[n2] = 15;
                    m_u8Hat[n3] = 15;
                    this.dongle.m_i32SendDataToDongle = 0;
                    this.dongle.m_blPasswordChk = false;
                    this.dongle.m_blPasswordChking = false;
                }
                if (this.dongle.mBleUsbDongle != null) {
                    this.dongle.mBleUsbDongle.Uninital();
                }
                this.dongle.m_i32PermssionRequestTimes = 0;
            }
            // These two resets apply to any detached device, matched or not.
            this.dongle.mUsbPermissionRequesting = false;
            this.dongle.mUsbPermissionDelayCnt = 0;
        } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED"
                .equals(action)) {
            final String s = USB_JS_Dongle.TAG;
            if (!this.dongle.mblConnected) {
                final boolean mblEnableConnect = this.dongle.mblEnableConnect;
            }
        }
    }
}

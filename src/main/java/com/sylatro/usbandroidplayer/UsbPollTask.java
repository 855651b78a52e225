/*
 * Runs one of two periodic jobs on a shared USB_JS_Dongle, selected by mode. Mode 0 resends the
 * password-check packet while a check is in progress and handles a dongle reset request. Any other
 * mode rescans for a USB device while no device is connected and connecting is enabled.
 */
package com.sylatro.usbandroidplayer;

import java.util.TimerTask;

public final class UsbPollTask extends TimerTask {

    public final int mode; // which run case to execute
    public final USB_JS_Dongle dongle;

    public UsbPollTask(final USB_JS_Dongle dongle, final int mode) {
        this.mode = mode;
        this.dongle = dongle;
    }

    @Override
    public void run() {
        switch (this.mode) {
            default: {
                if (!this.dongle.mblConnected && this.dongle.mblEnableConnect) {
                    this.dongle.scanUSBDevice();
                    break;
                }
                break;
            }
            case 0: {
                // Sends only while a send is pending, the check has not passed and checking is
                // active. With retries left, it spends one and increments m_i32SendDataToDongle so
                // the next tick sends again; at zero retries checking stops.
                if (this.dongle.m_i32SendDataToDongle != 0 && !this.dongle.m_blPasswordChk && this.dongle.m_blPasswordChking) {
                    this.dongle.m_u8SendDataBuf[0] = 3;
                    this.dongle.m_u8SendDataBuf[1] = -2;
                    this.dongle.m_u8SendDataBuf[2] = -91;
                    // Bytes 3 to 6 carry m_i32PWDData big-endian; for example, 0x12345678 gives
                    // buf[3]=0x12, buf[4]=0x34, buf[5]=0x56, buf[6]=0x78.
                    this.dongle.m_u8SendDataBuf[6] = (byte) (this.dongle.m_i32PWDData & 0xFF);
                    this.dongle.m_u8SendDataBuf[5] = (byte) (this.dongle.m_i32PWDData >>> 8 & 0xFF);
                    this.dongle.m_u8SendDataBuf[4] = (byte) (this.dongle.m_i32PWDData >>> 16 & 0xFF);
                    this.dongle.m_u8SendDataBuf[3] = (byte) (this.dongle.m_i32PWDData >>> 24 & 0xFF);
                    this.dongle.usb_sendData(16);
                    if (this.dongle.m_i32PWDChkRetryTime > 0) {
                        --this.dongle.m_i32PWDChkRetryTime;
                        ++this.dongle.m_i32SendDataToDongle;
                    } else {
                        this.dongle.m_blPasswordChking = false;
                    }
                }
                // Closing the connection and setting mblEnableConnect lets a poll task in the
                // other mode rescan, once mblConnected is false.
                if (this.dongle.mBleUsbDongle != null && this.dongle.mBleUsbDongle.IsAskResetDongle()) {
                    this.dongle.mBleUsbDongle.ResetDongleing();
                    this.dongle.usbDeviceConnection.releaseInterface(this.dongle.usbInterface[0]);
                    this.dongle.usbDeviceConnection.close();
                    this.dongle.mblEnableConnect = true;
                    break;
                }
                break;
            }
        }
    }
}

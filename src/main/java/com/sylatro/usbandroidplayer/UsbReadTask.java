/*
 * Performs one USB transfer job for a shared USB_JS_Dongle, chosen by mode. Mode 0 sends a single
 * 16-byte packet on the OUT endpoint. The other modes loop reading IN endpoints and hand the data
 * to the dongle's processing methods. Each read loop keeps spinning until mblConnected becomes
 * false, which UsbStateReceiver does when the matching device detaches. bulkTransfer returns the
 * byte count on success or a negative value on failure, and its last argument is a timeout in
 * milliseconds.
 */
package com.sylatro.usbandroidplayer;

public final class UsbReadTask implements Runnable {

    public final int mode; // which run case to execute
    public final USB_JS_Dongle dongle;

    public UsbReadTask(final USB_JS_Dongle dongle, final int mode) {
        this.mode = mode;
        this.dongle = dongle;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // Sends a 16-byte snapshot of m_u8SendDataBuf; if the buffer is null, 16 zero
                // bytes are sent instead.
                final byte[] b = new byte[16];
                for (int i = 0; i < 16; ++i) {
                    if (this.dongle.m_u8SendDataBuf != null) {
                        b[i] = this.dongle.m_u8SendDataBuf[i];
                    }
                }
                System.out.println("=====Re=====" + b[15]);
                if (this.dongle.usbDeviceConnection != null && this.dongle.usbEndpoint_OUT != null) {
                    this.dongle.usbDeviceConnection.bulkTransfer(this.dongle.usbEndpoint_OUT, b, 16, 2000);
                    // The pending-send counter drops after every attempt, whatever the transfer
                    // result, and never goes below zero. It is the counter UsbPollTask raises for
                    // retries.
                    if (this.dongle.m_i32SendDataToDongle > 0) {
                        --this.dongle.m_i32SendDataToDongle;
                    }
                }
                break;
            }
            case 1: {
                int ret = 0;
                final byte[] b2 = new byte[16];
                // Polls both interfaces in turn with a 3 ms timeout. Any positive read is passed
                // to Process_NJRecivieData with its length and the interface index; a 16-byte
                // maximum fits the byte cast.
                while (this.dongle.mblConnected) {
                    if (this.dongle.usbDeviceConnection != null) {
                        for (int i = 0; i < 2; ++i) {
                            if (this.dongle.usbInterface[i] != null) {
                                ret = this.dongle.usbDeviceConnection.bulkTransfer(this.dongle.usbEndpoint_IN[i], b2, 16, 3);
                                System.out.println(("NJ Recvied : return code:" + ret));
                                if (ret > 0) {
                                    if (i < 2) {
                                        this.dongle.Process_NJRecivieData(b2, (byte) ret, (byte) i);
                                    }
                                    USB_JS_Dongle.printHexBinary(b2);
                                    final String s = USB_JS_Dongle.TAG;
                                } else if (ret > 0) {
                                    System.out.println(("EP" + i + " Recvied Failed: return code:" + ret));
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                int ret = 0;
                final byte[] b2 = new byte[20];
                // Reads interface 1 only, with a 5 ms timeout, and processes a read only when
                // exactly 9 bytes arrive, tagged as interface 1. Only the first 16 bytes of the
                // 20-byte buffer are ever filled.
                while (this.dongle.mblConnected) {
                    if (this.dongle.usbDeviceConnection != null && this.dongle.usbInterface[1] != null) {
                        ret = this.dongle.usbDeviceConnection.bulkTransfer(this.dongle.usbEndpoint_IN[1], b2, 16, 5);
                        System.out.println(("P2 NJ Recvied : return code:" + ret));
                        if (ret == 9) {
                            this.dongle.Process_NJRecivieData(b2, (byte) ret, (byte) 1);
                        } else {
                            System.out.println(("P2 Recvied Failed: return code:" + ret));
                        }
                    }
                }
                System.out.println("P1 Recvied Exit");
                break;
            }
            case 3: {
                int ret = 0;
                final byte[] b2 = new byte[20];
                // Reads interface 0 with a 100 ms timeout; only full 16-byte reads reach
                // Process_ReceviedData, as port 0.
                while (this.dongle.mblConnected) {
                    if (this.dongle.usbDeviceConnection != null && this.dongle.usbInterface[0] != null) {
                        ret = this.dongle.usbDeviceConnection.bulkTransfer(this.dongle.usbEndpoint_IN[0], b2, 16, 100);
                        if (ret == 16) {
                            this.dongle.Process_ReceviedData((byte) 0, b2, (byte) ret);
                        } else {
                            System.out.println(("P1 Recvied Failed: return code:" + ret));
                        }
                    }
                }
                System.out.println("P1 Recvied Exit");
                break;
            }
            // Same as mode 3 but for interface 1, reported as port 1; a timeout or short read just
            // logs and loops again.
            default: {
                int ret = 0;
                final byte[] b2 = new byte[20];
                while (this.dongle.mblConnected) {
                    if (this.dongle.usbDeviceConnection != null && this.dongle.usbInterface[1] != null) {
                        ret = this.dongle.usbDeviceConnection.bulkTransfer(this.dongle.usbEndpoint_IN[1], b2, 16, 100);
                        if (ret == 16) {
                            this.dongle.Process_ReceviedData((byte) 1, b2, (byte) ret);
                        } else {
                            System.out.println(("P2 Recvied Failed: return code:" + ret));
                        }
                    }
                }
                System.out.println("P2 Recvied Exit");
                break;
            }
        }
    }
}

/*
 * Runs one of two background jobs chosen by kind, casting owner to the matching type; any other
 * kind throws IllegalStateException. Kind 4 blocks in a read loop and returns only when the dongle
 * exits or its connection or IN endpoint becomes null, so it ties up the thread that runs it. Kind
 * 13 does a single tick and returns.
 */
package app.core;

import com.sylatro.usbandroidplayer.BleUSBDongle;
import com.sylatro.usbandroidplayer.GestureJSData;

/**
 * Background work of the dongle stack; kind picks it: 4 the BLE dongle's receive loop (runs until
 * the dongle exits), 13 one tick of a gesture controller's exchange.
 */
public final class PollTask2 implements Runnable {
    public final int kind;
    public final Object owner;

    public PollTask2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                receiveLoop((BleUSBDongle) owner);
                break;
            case 13:
                tickGesture((GestureJSData) owner);
                break;
            default:
                throw new IllegalStateException("PollTask2 kind " + kind);
        }
    }

    private static void receiveLoop(BleUSBDongle dongle) {
        // The buffer holds one packet: the endpoint's max packet size capped at 127, or 64 when
        // there is no endpoint or it reports 0 or less. Example: a max packet size of 512 gives
        // 127 bytes.
        int size = dongle.usbEndpoint_IN != null ? Math.min(127, dongle.usbEndpoint_IN.getMaxPacketSize()) : 64;
        byte[] buffer = new byte[size > 0 ? size : 64];
        while (!dongle.m_blExit) {
            if (dongle.usbDeviceConnection == null || dongle.usbEndpoint_IN == null) {
                return;
            }
            // The 100 ms timeout returns control to the loop, so m_blExit and the connection are
            // checked again even when no data arrives.
            int read = dongle.usbDeviceConnection.bulkTransfer(dongle.usbEndpoint_IN, buffer, buffer.length, 100);
            if (read > 0) {
                // Only the bytes read are copied, so the shared buffer can be overwritten by the
                // next read. The length fits the byte cast because read is at most 127.
                dongle.Process_RecivieData(java.util.Arrays.copyOf(buffer, read), (byte) read);
            }
        }
    }

    /**
     * Counts the loop (CheckTimerTask_Loops watches it); while connected, a pending command goes
     * out, otherwise an ack, and failed acks are counted.
     */
    private static void tickGesture(GestureJSData gesture) {
        gesture.m_i32TimerLoopsCnt++;
        if (!gesture.m_blConnected) {
            return;
        }
        // A pending command takes the tick; an ack goes out only when SendSysCmd returns false.
        if (!gesture.SendSysCmd()) {
            if (gesture.SendACK()) {
                // A successful ack resets the count, so it counts consecutive failures.
                gesture.m_i32SendAckFailedCnt = 0;
            } else {
                gesture.m_i32SendAckFailedCnt++;
            }
        }
    }
}

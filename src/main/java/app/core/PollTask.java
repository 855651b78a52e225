/*
 * Dispatches one timer tick to the owner that kind selects, casting owner accordingly. A kind
 * paired with the wrong owner type throws ClassCastException, and an unknown kind throws
 * IllegalStateException. Kind 1 does not use owner and goes through the static playbackHelper,
 * which moves the work to the main thread. The dongle and ring branches read and update their
 * owners' fields from the timer thread.
 */
package app.core;

import com.sylatro.danceera.RandomVideoPlayer;
import com.sylatro.usbandroidplayer.BleUSBDongle;

import java.util.TimerTask;

/**
 * Timer ticks; kind picks the owner: 0 the BLE dongle's 100 ms send timer, 1 the dance video
 * player's 200 ms clock (RandomVideoPlayer), 2 a ring controller's 300 ms exchange
 * (CalibrationProtocol).
 */
public final class PollTask extends TimerTask {
    public final int kind;
    public final Object owner;

    public PollTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                tickDongle((BleUSBDongle) owner);
                break;
            case 1:
                // The dance video's 200 ms clock; the segment logic runs on the main thread.
                RandomVideoPlayer.playbackHelper.requestTick();
                break;
            case 2: {
                CalibrationProtocol ring = (CalibrationProtocol) owner;
                // A stopped ring skips the tick without clearing dirty or sending anything.
                if (ring.stopped) {
                    return;
                }
                // Each tick sends the ring's next packet (status, calibration step or pending
                // write); a change since the last tick goes out with it.
                ring.dirty = 0;
                ring.sendNextPacket();
                break;
            }
            default:
                throw new IllegalStateException("PollTask kind " + kind);
        }
    }

    /**
     * The device flags go out first (3 times after each change), then a changed RSSI limit (5
     * times). When nothing else was sent for about 1 s, a heartbeat goes out, or a MAC/SN request
     * while that is still missing.
     */
    private static void tickDongle(BleUSBDongle dongle) {
        if (dongle.m_blExit) {
            return;
        }
        // Only a successful send raises the count, so a failed send is retried on later ticks and
        // does not use up one of the 3 sends.
        if (dongle.m_i32DeviceFlagSendCnt < 3) {
            if (dongle.SendSetDeviceFlag()) {
                dongle.m_i32DeviceFlagSendCnt++;
            }
            return;
        }
        // The RSSI limit waits until the flags have been sent 3 times, and only failed flag ticks
        // delay it.
        if (dongle.m_blSendRssi) {
            if (dongle.Send_ConnectMaxRssi(dongle.m_s8CnntMaxRssi)) {
                dongle.m_u8RssiSendTime++;
                if (dongle.m_u8RssiSendTime >= 5) {
                    dongle.m_blSendRssi = false;
                }
            }
            return;
        }
        // Counts each tick that sent neither flags nor RSSI: at 100 ms per tick, 10 ticks are
        // about 1 s. This method never resets the counter, so once it reaches 10, every later idle
        // tick sends.
        dongle.m_u8SendIdleTime++;
        if (dongle.m_u8SendIdleTime >= 10) {
            // Until m_blBleMacSnAsk is true, the MAC/SN request goes out in place of the
            // heartbeat.
            if (!dongle.m_blBleMacSnAsk) {
                dongle.Send_ReadMacSNAsk();
            } else {
                dongle.Send_BleAck((byte) 0);
            }
        }
    }
}

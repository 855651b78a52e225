/*
 * Drives a two-channel device link. Sensor packets are parsed into per-channel arrays, and
 * acknowledgements advance a per-channel calibration table. Outgoing 12- or 18-byte payloads are
 * built from that state and framed for the dongle. The first index of the per-channel arrays
 * selects channel 0 or 1. start() resets flags, the queue and the timer, then schedules a PollTask
 * every 300 ms; stop() sends closing packets when ready, drops the link and cancels the timer.
 * sendNextPacket picks one payload per call from useCharPacket, then mode[0], then mode[1].
 */
package app.core;

import android.util.Log;

import java.util.Timer;

public final class CalibrationProtocol
{
    public static final String[] tokens = {"pdkboiR57XTWUNxY", "pDKbOiR57XTWVnxY", "pe8Wd0zNtxroCUfg", "vKkKitxhtHxOjRtf",
                                  "hD5sHctNXE8K5jDT", "dmql2aOXsfZAx3Fa", "HOwjAkHmEppuSERN", "KnLV7P2k6aylXfe2", "WmbxvXIzMCIDDxBT",
                                  "ivpGUdx6kbyrHw5t", "3YAWS83FT14yKDJS", "5alRiiUJIyI5cRpS", "VxYRT3tiMZh6Agkr", "LGPwbEi3242XKFDT",
                                  "3Sgaxi0Z9HOJVqj0", "5038zFp0FEf3DONY", "HRu03Prefrwwuqrm", "MDBC59ZtchbofN97", "3IAlMayWxbUxtVaY",
                                  "JJiIBMsGCSTghgY8"};
    public boolean sending;
    public int[] intBuffer;
    public PacketQueue packetQueue;
    /**
     * Holds byte 9 of each channel's last sensor packet; bit 7 of channel 0's entry decides
     * whether buildStatusPacket fills the channel 1 half.
     */
    public final byte[] statusFlags = {0, 0};
    public final int[][] rawValues;
    public final float[][] scaledValues;
    public char[] charBuffer;
    public final float[][] scaledAxes;
    /**
     * The low three bits become bits 0 to 2 of that channel's status mode byte; stop() zeroes
     * them.
     */
    public final byte[] rateBits = {0, 0};
    /**
     * The low two bits are shifted into bits 5 and 6 of that channel's status mode byte.
     */
    public final byte[] modeBits = {0, 0};
    public final int[] levels;
    public final boolean[] activeFlags;
    public final boolean[] flagHigh;
    public final boolean[] flagLow;
    /**
     * Per-channel send mode read by sendNextPacket: 0 builds a status packet, 1 an init or step
     * packet, 2 twelve zero bytes; start() zeroes both.
     */
    public final byte[] mode;
    /**
     * Starts at 100 per channel and changes only when a sensor packet carries 88 at byte 16.
     */
    public final byte[] thresholds;
    /**
     * Current calibration step per channel; it must equal the step the device echoes and indexes
     * calibrationTable, so it must stay within 0 to 4.
     */
    public final byte[] steps;
    /**
     * Last acknowledged state per channel; 8 stops further updates in onAckReceived, and 20 or 8
     * makes sendNextPacket send step packets instead of init packets.
     */
    public final byte[] states;
    public final byte[] responses;
    /**
     * A non-zero entry switches that channel's step command byte from 53 to -54.
     */
    public final byte[] options;
    /**
     * Five state slots per channel, written by onAckReceived at the current step.
     */
    public final byte[][] calibrationTable;
    public final byte[] spare;
    public boolean useCharPacket;
    public byte retryCount;
    /**
     * While set, status packets carry -52 and each build raises counter until the timeout in
     * buildStatusPacket.
     */
    public boolean pending;
    public boolean busy;
    public byte phase;
    public byte counter;
    public final boolean[] stateBit7;
    public final boolean[] stateBit6;
    public final boolean[] stateBit5;
    public final boolean[] stateBit3;
    public final boolean[] stateBit4;
    public final boolean[] stateBit2;
    public final boolean[] stateBit1;
    public int pendingCount;
    public byte sequenceNumber;
    public int pendingBits;
    public boolean ready;
    public final int[][] axisRaw;
    public byte pendingByte;
    public PollTask calibrationTask;
    /**
     * The payload last chosen by sendNextPacket, before framing.
     */
    public byte[] lastPacket;
    public Timer timer;
    public boolean stopped;
    public DongleWrapper link;
    /** Set to 1 when the ring's state changed (motor, mode, read/write request); the 300 ms tick clears it as it sends. */
    public byte dirty;

    public CalibrationProtocol()
    {
        this.scaledAxes = new float[][]{{0.0F,0.0F,0.0F},{0.0F,0.0F,0.0F}};
        this.rawValues = new int[][]{{0,0,0},{0,0,0}};
        this.levels = new int[]{0,0};
        this.scaledValues = new float[][]{{0.0F,0.0F,0.0F},{0.0F,0.0F,0.0F}};
        this.axisRaw = new int[][]{{0,0,0},{0,0,0}};
        this.activeFlags = new boolean[]{false,false};
        this.stateBit7 = new boolean[]{false,false};
        this.states = new byte[]{0,0};
        this.options = new byte[]{0,0};
        this.mode = new byte[]{0,0};
        this.steps = new byte[]{0,0};
        this.spare = new byte[]{0,0};
        this.responses = new byte[]{0,0};
        this.calibrationTable = new byte[][]{{0,0,0,0,0},{0,0,0,0,0}};
        this.flagHigh = new boolean[]{false,false};
        this.flagLow = new boolean[]{false,false};
        this.thresholds = new byte[]{100,100};
        this.stateBit6 = new boolean[]{false,false};
        this.stateBit5 = new boolean[]{false,false};
        this.stateBit3 = new boolean[]{false,false};
        this.stateBit4 = new boolean[]{false,false};
        this.stateBit2 = new boolean[]{false,false};
        this.stateBit1 = new boolean[]{false,false};
        this.sending = false;
        this.ready = false;
        this.useCharPacket = false;
        this.retryCount = 0;
        this.pending = false;
        this.busy = false;
        this.phase = 0;
        this.counter = 0;
        this.pendingCount = 0;
        this.sequenceNumber = 0;
        this.pendingBits = 0;
        this.stopped = false;
        this.link = null;
    }

    /**
     * Adds the unsigned values of data[offset] through data[end], both ends included; callers cast
     * to byte, so {1, 255} sums to 256 and is sent as 0.
     */
    public static int checksum(byte[] data, int offset, int end)
    {
        int sum = 0;
        for (int i = offset; i <= end; ++i)
            sum += data[i] & 255;
        return sum;
    }

    /**
     * Axis 0 fills only the first six-byte half and leaves bytes 6 to 11 zero, while any other
     * axis fills both halves. Each half's last byte fits the buildStepPacket formula at step 0
     * with option 0: 0 + 53 - 31 + 12 = 34 and 0 + 53 - 15 + 12 = 50.
     */
    public static byte[] buildInitPacket(int axis)
    {
        byte[] packet = new byte[12];
        if (axis == 0)
        {
            packet[0] = 60;
            packet[1] = -91;
            packet[2] = 53;
            packet[3] = 0;
            packet[4] = 12;
            packet[5] = 34;
            packet[6] = 0;
            packet[7] = 0;
            packet[8] = 0;
            packet[9] = 0;
            packet[10] = 0;
            packet[11] = 0;
        }
        else
        {
            packet[0] = 60;
            packet[1] = -91;
            packet[2] = 53;
            packet[3] = 0;
            packet[4] = 12;
            packet[5] = 34;
            packet[6] = 60;
            packet[7] = -75;
            packet[8] = 53;
            packet[9] = 0;
            packet[10] = 12;
            packet[11] = 50;
        }
        return packet;
    }

    /**
     * Reads channel 0's half at bytes 0 to 4 and channel 1's at bytes 6 to 10, so data needs at
     * least 11 bytes. Each half counts only when its two header bytes match. A step mismatch is
     * logged and returns at once, so a bad channel 0 step also skips channel 1. Otherwise the
     * state byte goes into states and into calibrationTable at the current step.
     */
    public final void onAckReceived(int axis, byte[] data)
    {
        // Values of 2 and above return without touching any state.
        if (axis > 1)
            return;

        byte header1 = data[0];
        byte header2 = data[1];
        byte[][] calTable = calibrationTable;
        byte[] statesArr = states;
        byte[] resp = responses;
        byte[] stepsArr = steps;

        if (header1 == 60 && header2 == 85)
        {
            resp[0] = data[2];
            if (stepsArr[0] != data[3])
            {
                StringBuilder sb = new StringBuilder();
                sb.append("Step Error: Phone Step:");
                sb.append(stepsArr[0]);
                sb.append(" Device Step:");
                sb.append(data[3]);
                Log.e("Calibaraion", sb.toString());
                return;
            }
            // State 8 freezes channel 0; the channel 1 half is still read.
            if (statesArr[0] != 8)
            {
                statesArr[0] = data[4];
                calTable[0][stepsArr[0]] = data[4];
            }
        }

        if (data[6] == 60 && data[7] == 101)
        {
            resp[1] = data[8];
            if (stepsArr[1] != data[9])
            {
                StringBuilder sb = new StringBuilder();
                sb.append("Step Error: Phone Step:");
                sb.append(stepsArr[1]);
                sb.append(" Device Step:");
                sb.append(data[9]);
                Log.e("Calibaraion", sb.toString());
                return;
            }
            if (statesArr[1] != 8)
            {
                statesArr[1] = data[10];
                calTable[1][stepsArr[1]] = data[10];
            }
        }
    }

    /**
     * Builds one channel's calibration half from steps and options; any axis other than 0 sends
     * channel 0's fixed init half alongside channel 1's step half.
     */
    public final byte[] buildStepPacket(byte axis)
    {
        byte[] packet = new byte[12];
        byte[] stepsArr = steps;
        byte statusA;
        byte statusB;

        if (axis == 0)
        {
            packet[0] = 60;
            packet[1] = -91;
            statusA = options[0];
            if (statusA == 0)
                packet[2] = 53;
            else
                packet[2] = -54;
            packet[3] = stepsArr[0];
            packet[4] = 12;
            // Last byte of the half is step + command - 31 + 12; step 2 with option 0 gives 2 + 53
            // - 31 + 12 = 36.
            packet[5] = (byte) (packet[3] + packet[2] - 31 + packet[4]);
            packet[6] = 0;
            packet[7] = 0;
            packet[8] = 0;
            packet[9] = 0;
            packet[10] = 0;
            packet[11] = 0;
        }
        else
        {
            packet[0] = 60;
            packet[1] = -91;
            packet[2] = 53;
            packet[3] = 0;
            packet[4] = 12;
            packet[5] = 34;
            packet[6] = 60;
            packet[7] = -75;
            statusB = options[1];
            if (statusB == 0)
                packet[8] = 53;
            else
                packet[8] = -54;
            packet[9] = stepsArr[1];
            packet[10] = 12;
            // Channel 1 uses -15 in place of -31, so step 2 gives 2 + 53 - 15 + 12 = 52.
            packet[11] = (byte) (packet[9] + packet[8] - 15 + packet[10]);
        }
        return packet;
    }

    /**
     * Channel 0's half is always filled; bytes 6 to 11 stay zero unless bit 7 of statusFlags[0] is
     * set.
     */
    public final byte[] buildStatusPacket()
    {
        byte[] packet = new byte[12];
        packet[0] = 60;
        packet[1] = -95;
        int counterVal;

        if (pending)
        {
            // Each call while pending raises counter; the call that lifts it past 20 (the 21st
            // from zero) clears pending and busy, resets counter and sets phase to 1, yet still
            // sends -52 this once.
            counterVal = counter + 1;
            counter = (byte) counterVal;

            if (counterVal > 20)
            {
                pending = false;
                busy = false;
                counter = 0;
                phase = 1;
            }

            packet[2] = -52;
        }
        else if (activeFlags[0])
        {
            packet[2] = 51;
        }
        else
        {
            packet[2] = 0;
        }

        // packet[3] starts at zero, so the mode byte is built as: bit 7 flagHigh, bits 5 and 6
        // modeBits, bit 3 flagLow, bits 0 to 2 rateBits; modeBits 2, rateBits 5 and flagHigh give
        // 0x80 | 0x40 | 0x05 = 0xC5.
        byte modeByte = packet[3];
        packet[3] = (byte) (modeByte | (modeBits[0] & 3) << 5);

        if (flagHigh[0])
        {
            modeByte = packet[3];
            packet[3] = (byte) (modeByte | 128);
        }
        if (flagLow[0])
        {
            modeByte = packet[3];
            packet[3] = (byte) (modeByte | 8);
        }
        modeByte = packet[3];
        packet[3] = (byte) (modeByte | rateBits[0] & 7);

        packet[4] = 0;
        // With command 51 and mode byte 5 this is 5 + 51 - 35 = 21.
        packet[5] = (byte) (packet[3] + packet[2] - 35);

        if ((statusFlags[0] & 128) == 128)
        {
            packet[6] = 60;
            packet[7] = -79;
            // Channel 1 has no pending branch, so only 51 or 0 is sent here.
            if (activeFlags[1])
            {
                packet[8] = 51;
            }
            else
            {
                packet[8] = 0;
            }

            modeByte = packet[9];
            packet[9] = (byte) (modeByte | (modeBits[1] & 3) << 5);
            if (flagHigh[1])
            {
                modeByte = packet[9];
                packet[9] = (byte) (modeByte | 128);
            }
            if (flagLow[1])
            {
                modeByte = packet[9];
                packet[9] = (byte) (modeByte | 8);
            }
            modeByte = packet[9];
            packet[9] = (byte) (modeByte | rateBits[1] & 7);

            packet[10] = 0;
            // Same layout as channel 0, with -19 in place of -35.
            packet[11] = (byte) (packet[9] + packet[8] - 19);
        }

        return packet;
    }

    /**
     * Resets send flags and channel modes, makes a new PacketQueue, and replaces any timer and
     * task before scheduling. A fresh PollTask is required because java.util.Timer rejects a
     * TimerTask that was already scheduled or cancelled.
     */
    public final void start()
    {
        sending = false;
        useCharPacket = false;
        retryCount = 0;
        pending = false;
        busy = false;
        mode[0] = 0;
        mode[1] = 0;
        intBuffer = null;
        charBuffer = null;
        busy = false;
        ready = false;
        packetQueue = new PacketQueue(2);

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();

        if (calibrationTask != null)
        {
            calibrationTask.cancel();
            calibrationTask = null;
        }
        calibrationTask = new PollTask(2, this);

        // Runs at once, then every 300 ms on the timer's own background thread.
        timer.schedule(calibrationTask, 0L, 300L);
    }

    /**
     * Chooses one payload per call. The char packet comes first. Otherwise a non-zero mode[0]
     * decides channel 0's packet and mode[1] is not consulted. Only when mode[0] is 0 does mode[1]
     * choose, with 0 giving a status packet. A mode value with no case leaves packet null, and
     * nothing is sent.
     */
    public final void sendNextPacket()
    {
        sending = true;
        byte[] packet = null;

        // Needs charBuffer to hold at least 12 chars; each is cut to its low byte.
        if (useCharPacket)
        {
            char[] src = charBuffer;
            packet = new byte[18];
            packet[0] = 60;
            packet[1] = 90;

            int i = 0;
            packet[2] = (byte) src[i++];
            packet[3] = (byte) src[i++];
            packet[4] = (byte) src[i++];
            packet[5] = (byte) src[i++];
            packet[6] = (byte) src[i++];
            packet[7] = (byte) src[i++];
            packet[8] = (byte) src[i++];
            packet[9] = (byte) src[i++];
            packet[10] = (byte) src[i++];
            packet[11] = (byte) src[i++];
            packet[12] = (byte) src[i++];
            packet[13] = (byte) src[i++];
            packet[14] = 12;
            packet[15] = 0;
            // Byte 16 sums body bytes 2 to 15, and byte 17 sums every byte before it, 0 to 16.
            packet[16] = (byte) checksum(packet, 2, 15);
            packet[17] = (byte) checksum(packet, 0, 16);

            // The same char packet goes out up to four times: the fourth call lifts the count to
            // 4, past 3, and turns useCharPacket off.
            int retry = retryCount + 1;
            retryCount = (byte) retry;

            if (retry > 3)
            {
                useCharPacket = false;
                retryCount = 0;
            }
        }
        else
        {
            byte axis0 = mode[0];
            if (axis0 == 0)
            {
                packet = buildStatusPacket();
            }
            else
            {
                byte[] stepsArr;
                switch (axis0)
                {
                    case 1:
                        stepsArr = states;
                        // States 20 and 8 move the channel from init packets to step packets.
                        if (stepsArr[0] == 20 || stepsArr[0] == 8)
                            packet = buildStepPacket((byte) 0);
                        else
                            packet = buildInitPacket(0);
                        break;
                    case 2:
                        packet = new byte[12];
                        break;
                }
            }

            // Reached only when mode[0] is 0, so mode[1] replaces the status packet built above.
            if (mode[0] == 0)
            {
                byte axis1 = mode[1];
                if (axis1 == 0)
                {
                    packet = buildStatusPacket();
                }
                else
                {
                    byte[] stepsArr;
                    switch (axis1)
                    {
                        case 1:
                            stepsArr = states;
                            if (stepsArr[1] == 20 || stepsArr[1] == 8)
                                packet = buildStepPacket((byte) 1);
                            else
                                packet = buildInitPacket(1);
                            break;
                        case 2:
                            packet = new byte[12];
                            break;
                        default:
                            packet = null;
                            break;
                    }
                }
            }
        }

        if (packet != null)
        {
            // Recorded even when no link is attached.
            lastPacket = packet;
            DongleWrapper d = link;
            if (d != null)
            {
                // Frame: marker, payload length, sequence number, then the payload
                byte seq = sequenceNumber;
                byte[] frame = new byte[packet.length + 3];
                frame[0] = -128;
                frame[1] = (byte) packet.length;
                frame[2] = seq;
                System.arraycopy(packet, 0, frame, 3, packet.length);
                d.dongle.Bleusb_sendData(frame);
            }
        }
    }

    /**
     * Reads data[2] through data[18] into one channel's arrays, so axis must be 0 or 1 and data
     * must hold at least 19 bytes.
     */
    public final void parseSensorPacket(int axis, byte[] data)
    {
        // 16-bit values are sent low byte first
        int xRaw = data[3] & 0xFF;

        // Example for x: data[2] = 0x10 and data[3] = 0x27 give 0x2710 = 10000; minus 1800 is
        // 8200, so scaledValues gets 820.0 and rawValues 820.
        xRaw = xRaw << 8;
        xRaw = xRaw | (data[2] & 0xFF);
        xRaw = xRaw & 0xFFFF;
        xRaw = xRaw - 1800;
        rawValues[axis][0] = xRaw;

        scaledValues[axis][0] = xRaw;

        // The float keeps tenths while the int keeps whole units, so 8205 stores 820.5 here and
        // 820 below.
        scaledValues[axis][0] = xRaw / 10.0F;

        rawValues[axis][0] = xRaw / 10;

        int yRaw = data[5] & 0xFF;
        yRaw = yRaw << 8;
        yRaw = yRaw | (data[4] & 0xFF);
        yRaw = yRaw & 0xFFFF;
        yRaw = yRaw - 1800;

        scaledValues[axis][1] = yRaw / 10;
        rawValues[axis][1] = yRaw / 10;

        int zRaw = data[7] & 0xFF;
        zRaw = zRaw << 8;
        zRaw = zRaw | (data[6] & 0xFF);
        zRaw = zRaw & 0xFFFF;
        zRaw = zRaw - 1800;

        scaledValues[axis][2] = zRaw / 10;
        rawValues[axis][2] = zRaw / 10;

        int calByte = data[8] & 0xFF;
        levels[axis] = data[8];
        // Overwrites the signed copy above with the unsigned byte minus 100, so 150 gives a level
        // of 50.
        levels[axis] = calByte - 100;

        statusFlags[axis] = data[9];

        int axis3 = data[11];
        axis3 = axis3 << 8;
        axis3 = axis3 | (data[10] & 0xFF);
        // Masking after the OR drops the sign extension of the unmasked high byte, leaving 0 to
        // 65535; subtracting 32768 centres it, so 0xA000 gives 8192.
        axis3 = axis3 & 0xFFFF;
        axis3 = axis3 - 32768;

        axisRaw[axis][0] = axis3;
        int axis4 = data[13];
        axis4 = axis4 << 8;
        axis4 = axis4 | (data[12] & 0xFF);
        axis4 = axis4 & 0xFFFF;
        axis4 = axis4 - 32768;

        axisRaw[axis][1] = axis4;
        int axis5 = data[15];
        axis5 = axis5 << 8;
        axis5 = axis5 | (data[14] & 0xFF);
        axis5 = axis5 & 0xFFFF;
        axis5 = axis5 - 32768;

        axisRaw[axis][2] = axis5;
        scaledAxes[axis][0] = axis3;
        // Dividing by 8192 maps 8192 to 1.0, giving a range of -4.0 to just under 4.0.
        scaledAxes[axis][0] = axis3 / 8192.0F;
        scaledAxes[axis][1] = axis4;
        scaledAxes[axis][1] = axis4 / 8192.0F;
        scaledAxes[axis][2] = axis5;

        scaledAxes[axis][2] = axis5 / 8192.0F;

        if (data[16] == 88)
            thresholds[axis] = data[17];

        // Bits 7 down to 1 of byte 18 each set one flag; bit 0 is not read.
        if ((data[18] & 128) == 128)
            stateBit7[axis] = true;
        else
            stateBit7[axis] = false;

        if ((data[18] & 64) == 64)
            stateBit6[axis] = true;
        else
            stateBit6[axis] = false;

        if ((data[18] & 32) == 32)
            stateBit5[axis] = true;
        else
            stateBit5[axis] = false;

        if ((data[18] & 16) == 16)
            stateBit4[axis] = true;
        else
            stateBit4[axis] = false;

        if ((data[18] & 8) == 8)
            stateBit3[axis] = true;
        else
            stateBit3[axis] = false;

        if ((data[18] & 4) == 4)
            stateBit2[axis] = true;
        else
            stateBit2[axis] = false;

        if ((data[18] & 2) == 2)
            stateBit1[axis] = true;
        else
            stateBit1[axis] = false;
    }

    /**
     * When ready, it clears one channel's modeBits and rateBits and sends, then the next channel,
     * so the first packet goes out before channel 1's bits are cleared. The link is dropped only
     * afterwards, because sendNextPacket needs it to transmit. The timer and task are cancelled
     * last.
     */
    public final void stop()
    {
        stopped = true;

        if (ready)
        {
            for (int i = 0; i < 2; i = (byte) (i + 1))
            {
                modeBits[i] = 0;
                rateBits[i] = 0;
                pending = false;
                sendNextPacket();
            }
        }
        link = null;

        ready = false;
        if (!stopped)
            start();

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (calibrationTask != null)
        {
            calibrationTask.cancel();
            calibrationTask = null;
        }
    }
}

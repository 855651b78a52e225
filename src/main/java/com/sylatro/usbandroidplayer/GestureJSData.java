/*
 * Holds the state of one handheld device reached through a USB dongle. It decodes 20-byte input
 * packets into gamepad, fitness-ring or gun readings, records license, UUID and calibration
 * replies, and builds the frames sent back. Incoming data enters through onDataReadProcess and
 * goes to DataRead_Process or LicenseAnalyze. Outgoing frames come from SendACK or SendSysCmd and
 * pass through WriteData; after each successful send, onDataWriteProcess clears the pending
 * request that the payload carried. Reinit must run before packets are parsed, because it creates
 * the data objects that parsing writes into, and Set_BufSize must run before samples are kept.
 * Only the sample ring buffer is guarded by a lock.
 */
package com.sylatro.usbandroidplayer;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.core.DataListener;
import app.core.DongleWrapper;
import app.core.GamePadData;
import app.core.GunData;
import app.core.HandCalData;
import app.core.PollTask2;
import app.core.RingData;

public class GestureJSData {
    public static final byte GSENSOR_CAL_MODE = 1;
    public static final byte MAG_CAL_MODE = 2;
    public static final byte GUN_CAL_MODE = 3;
    public static final byte HAT_NO_DIR = 15;
    public static final int C_MT_B_K = 1;
    public static final int C_MT_A_K = 2;
    public static final int C_MT_OK_K = 4;
    public static final int C_MT_Y_K = 8;
    public static final int C_MT_X_K = 16;
    public static final int C_MT_TRG_K = 32;
    public static final int C_MT_L_K = 64;
    public static final int C_MT_R_K = 128;
    public static final int C_MT_START_K = 0x800;
    public static final int C_MT_SEL_K = 0x400;
    public static final int C_MT_HOME_K = 0x100;
    public static final int C_MT_PWR_K = 0x200;
    public static final byte CAL_MODE_NONE = 0x00;
    public static final byte MODE_NONE = 0x00;
    public static final byte MODE_GAMEPAD = 0x01;
    public static final byte MODE_FITNESS_RING = 0x02;
    public static final byte MODE_MOTION = 0x03;
    public static final byte MODE_GUN = 0x04;

    private static final char[] hexCode = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};
    private static final byte CMD_CAL_CMD = (byte) 0xd1;
    private static final byte CMD_CAL_RET = (byte) 0xb1;
    private static final byte CMD_PROD_INFO = (byte) 0xc5;
    private static final byte CMD_SYS_SLEEP = (byte) 0xc4;
    private static final byte CMD_SYS_RESET = (byte) 0xc3;
    private static final byte CMD_MOTION_DATA = (byte) 0xa3;
    private static final byte CMD_GAMEPAD_DATA = (byte) 0xa1;
    private static final byte CMD_GUN_DATA = (byte) 0xa4;
    private static final byte CMD_RING_DATA = (byte) 0xa2;
    private static final byte CMD_WR_LICENSE = (byte) 0xc1;
    private static final byte CMD_RESTORE_FACTORY = (byte) 0xc2;   //MT factory
    private static final int NO_ACK_TIMEOUT = 4500;
    private static final int CONNECTING_TIMEOUT_WAIT = 5 * 1000;
    private static final int DISCONNECT_WAIT = 2 * 1000;
    public static final byte AUDIO_MAX_INDEX = 36;

    private static final int UUID_ACK_DELAY_TIMEOUT = 6000;
    //send packet define
    private static final int SEND_ACK_PERIOD = 200;
    private static final int TIMER_PERIOD = 200;
    private static final int SN_READ_ASK_TIMEOUT = 1000;
    private static byte m_u8CustomerCode = 0xc;
    public byte m_u8RDCustomerCode;

    public static final String TAG = GestureJSData.class.getSimpleName();
    private byte m_u8RecvDataSn = 0;
    public byte m_u8Player = 0;//player number
    private boolean m_blSensorConnect = false;
    public boolean m_blSendFlag = false;
    public boolean m_blConnected = false;
    public boolean m_blRecAPack = false;
    public boolean mblReadLicenseAsk = true;
    public byte m_u8NoRecTimeCnt = 0;
    private boolean mblWriteUserInfoAsk = false;

    private boolean mblAskRestart = false;
    private boolean mblAskDeviceSleep = false;
    private byte m_u8CalMode = CAL_MODE_NONE;
    private boolean m_blisCaling = false;
    HandCalData mHandCalData = null;
    // read data from MT device
    private boolean m_blReadDataFlag = false;
    private boolean m_blReadDataVaild = false;
    private byte m_u8ReadDataErrCode = 0;
    private byte m_u8ReadDataCnt = 0;
    private byte m_u8AudioIndex = 0;
    private byte m_u8GameMode = 0;
    /**
     * Holds ten times the value given to SetMotor; each acknowledge frame sends it divided by ten
     * and then lowers it by 200.
     */
    private int m_u8MotorMode = 0;
    private int m_i32ReadSNAskResetCnt=0;
    private ScheduledExecutorService m_execService = null;
    public int m_i32SendAckFailedCnt = 0;

    private byte[] m_u8Version = null;
    public byte[] m_u8UUID = null;

    private byte m_u8BatteryPercent = 0x64;
    private byte m_u8CustomerID = 0x00;
    public byte[] m_u8License = null;
    private byte m_u8ManID = 0x00;
    GamePadData m_GamePadData = null;
    GunData m_GunData = null;
    RingData m_RingData = null;
    private Application mContext;
    private int m_i32ConectDisableCnt = 0;
    private int m_i32ConnectingTimeout = 0;
    public int m_i32UUIDDelayCnt = 0;
    private int m_u8SendAckCnt = 0;
    /**
     * Both sample buffers stay null until Set_BufSize allocates them, so Append_2Buf drops samples
     * until then.
     */
    private float[][] m_flAccBuf = null;//storage the acc data
    private float[][] m_flAngleBuf = null;//storage the angle data
    /**
     * This default is the slot count used for wrapping, but no storage exists until Set_BufSize
     * replaces it.
     */
    private int m_i32BufSize = 100;
    /**
     * Counts filled slots and stops growing at m_i32BufSize; m_i32WrIndex is the next slot to
     * overwrite.
     */
    private int m_i32BufIndex = 0;
    private int m_i32WrIndex = 0;
    private Lock m_Bufferlock = null;
    public DataListener m_listener;//CallBack
    /**
     * Public watchdog counter; CheckTimerTask_Loops only ever clears it.
     */
    public int m_i32TimerLoopsCnt = 0;
    private boolean m_blIsConnecting = false;
    /**
     * Toggled by SendSysCmd so that a system command is attempted on every other call.
     */
    boolean blAckSendStatus = false;

    public GestureJSData() {
        m_Bufferlock = new ReentrantLock();
    }

    public static float AccBuffer2FloatAcc(byte[] data) {
        // Scales a raw two-byte reading by 1/4096; for example, bytes {0x00, 0x10} give 4096,
        // which becomes 1.0.
        return (float) (Byte2U16(data)) / (float) 4096.0;
    }

    public static float AngleBuffer2FloatAngle(byte[] data) {
        // Raw value is in tenths; bytes {0x84, 0x03} give 900, which becomes 90.0.
        return (float) (Byte2U16(data)) / (float) 10.0;
    }

    public static int Byte2U16(byte[] data) {
        int retData = 0;
        // The low byte is masked to 0..255, but the high byte is shifted as a signed Java byte, so
        // the result keeps the sign of the high byte.
        retData = (data[0] & 0xFF) | (data[1] << 8);
        return retData;
    }

    private boolean DataRead_Process(byte[] pdata) {
        byte[] tArry = null;
        byte[] data = pdata;
        // Decoding fails for packets that are not 20 bytes long or whose checksum does not match;
        // the method then returns false with no state touched.
        tArry = Data_Decode(pdata);
        if (tArry == null) {
            return false;
        }
        // The command byte is read from the raw packet, while the payload fields come from the
        // decoded array.
        switch (data[0]) {
            case CMD_MOTION_DATA:
                break;
            case CMD_GUN_DATA:
                int buttons = 0;
                GunData TmpGunData = m_GunData;
                float TmpFloat[] = TmpGunData.acc;
                if (tArry.length >= 15) {//data len check

                    // Gun payload layout: x at 0..1, y at 2..3, acceleration at 6..11 and keys at
                    // 13..14; bytes 4, 5 and 12 are not read.
                    TmpGunData.x = Byte2U16(Arrays.copyOfRange(tArry, 0, 2));
                    TmpGunData.y = Byte2U16(Arrays.copyOfRange(tArry, 2, 4));
                    //gun handle
                    TmpFloat[0] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 6, 8));
                    TmpFloat[1] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 8, 10));
                    TmpFloat[2] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 10, 12));
                    buttons = Byte2U16(Arrays.copyOfRange(tArry, 13, 15));
                    TmpGunData.keys = buttons;
                    // The hat is the top four bits of the 16-bit key word; for example, keys
                    // 0xF000 give 15, which is HAT_NO_DIR.
                    TmpGunData.hat = (byte) ((buttons >> 12) & 0xf);
                }
                // The battery byte is read at index 15 of the decoded payload for every gun, ring
                // and gamepad packet.
                m_u8BatteryPercent = tArry[15];//this function should put in the last

                break;
            case CMD_RING_DATA:
                RingData TmpRingData = m_RingData;
                float[] TmpFloatArry = TmpRingData.acc;//acc
                float[] RpyTmpFloat = TmpRingData.angle;//angle rpy
                if (tArry.length >= 15) {//data len check
                    // Roll, pitch and yaw come first in tenths of a unit, then acceleration at
                    // 6..11 and keys at 13..14, the same layout as the gamepad case.
                    RpyTmpFloat[0] = AngleBuffer2FloatAngle(Arrays.copyOfRange(tArry, 0, 2));
                    RpyTmpFloat[1] = AngleBuffer2FloatAngle(Arrays.copyOfRange(tArry, 2, 4));
                    RpyTmpFloat[2] = AngleBuffer2FloatAngle(Arrays.copyOfRange(tArry, 4, 6));
                    TmpFloatArry[0] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 6, 8));
                    TmpFloatArry[1] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 8, 10));
                    TmpFloatArry[2] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 10, 12));
                    int ringButtons;
                    ringButtons = Byte2U16(Arrays.copyOfRange(tArry, 13, 15));
                    TmpRingData.keys = ringButtons;
                    TmpRingData.hat = (byte) ((ringButtons >> 12) & 0xf);
                    // The parsed angle and acceleration arrays are handed to the owner's ring
                    // buffer, which copies three values from each.
                    m_RingData.owner.Append_2Buf(RpyTmpFloat, TmpFloatArry);
                }
                m_u8BatteryPercent = tArry[15];//this function should put in the last
                break;
            case CMD_GAMEPAD_DATA:
                GamePadData TmpGamePadData = m_GamePadData;
                float TmpFloatArry1[] = TmpGamePadData.acc;
                float RpyTmpFloat1[] = TmpGamePadData.angle;
                if (tArry.length >= 15) {//data len check

                    RpyTmpFloat1[0] = AngleBuffer2FloatAngle(Arrays.copyOfRange(tArry, 0, 2));
                    RpyTmpFloat1[1] = AngleBuffer2FloatAngle(Arrays.copyOfRange(tArry, 2, 4));
                    RpyTmpFloat1[2] = AngleBuffer2FloatAngle(Arrays.copyOfRange(tArry, 4, 6));
                    TmpFloatArry1[0] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 6, 8));
                    TmpFloatArry1[1] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 8, 10));
                    TmpFloatArry1[2] = AccBuffer2FloatAcc(Arrays.copyOfRange(tArry, 10, 12));
                    int buttons1;
                    buttons1 = Byte2U16(Arrays.copyOfRange(tArry, 13, 15));
                    TmpGamePadData.keys = buttons1;
                    TmpGamePadData.hat = (byte) ((buttons1 >> 12) & 0xf);
                    // Uses the same layout and buffer append as the ring case, but through the
                    // gamepad data's owner.
                    TmpGamePadData.owner.Append_2Buf(RpyTmpFloat1, TmpFloatArry1);
                }
                m_u8BatteryPercent = tArry[15];//this function should put in the last
                break;
            case CMD_SYS_RESET:// reset
                break;
            case CMD_SYS_SLEEP:// sleep
                break;
            case CMD_CAL_RET:
                if (mHandCalData != null) {
                    if (tArry.length >= 6) {
                        // Bytes 0..5 hold three state and parameter pairs, one per sensor, indexed
                        // 0..2.
                        for (int i = 0; i < 3; i++) {
                            mHandCalData.calState[i] = tArry[i * 2];
                            mHandCalData.calParam[i] = tArry[i * 2 + 1];
                        }
                        // Bytes 6..9 are the version; if the payload is shorter than 6 bytes, the
                        // version from an earlier reply is kept.
                        mHandCalData.version = Arrays.copyOfRange(tArry, 6, 10);
                    }
                    byte[] TmpBuff = mHandCalData.version;
                    if (TmpBuff != null) {
                        // Stores the version reversed, so payload bytes {1,2,3,4} become
                        // {4,3,2,1}; a non-null m_u8Version stops SysCMD_PackBuffer from asking
                        // again.
                        m_u8Version = new byte[]{TmpBuff[3], TmpBuff[2], TmpBuff[1], TmpBuff[0]};
                    } else {
                        m_u8Version = TmpBuff;
                    }
                    // Calibration ends once the active mode reports status 3, the same value
                    // GetCalStatus returns when no calibration data exists.
                    if (mHandCalData.getCalStatus(m_u8CalMode) == 3) {
                        m_blisCaling = false;
                    }
                }
                break;
            case CMD_PROD_INFO:
                break;
            default:
                break;
        }
        return true;
    }

    private byte[] Data_Decode(byte[] pdata) {

        byte[] retBuff = null;
        byte checksum = 0;
        // Only 20-byte frames are accepted; the raw byte at index 19 is the expected checksum.
        if (pdata.length != 20) {
            return retBuff;
        }
        // Native decoding yields the payload; a null result rejects the packet.
        retBuff = AnalyseGSData(pdata, pdata.length);
        if (retBuff == null) {
            return retBuff;
        }

        // Sums decoded bytes 0 through 15 inclusive, 16 bytes, and compares only the low eight
        // bits with the raw checksum byte.
        checksum = (byte) (Byte_Checksum(retBuff, 0, 15) & 0xff);
        if (checksum != pdata[19]) {
            retBuff = null;
        }
        return retBuff;
    }

    private boolean LicenseAnalyze(byte[] pdata) {
        // License layout: customer ID at 0, manufacturer ID at 1, UUID at 2..7 and 12 license
        // bytes at 8..19; fields are stored even when the UUID is all zero.
        if (pdata.length >= 20) {
            m_u8CustomerID = pdata[0];
            m_u8ManID = pdata[1];
            m_u8UUID = Arrays.copyOfRange(pdata, 2, 8);
            m_u8License = Arrays.copyOfRange(pdata, 8, 20);

            // Returns false for an all-zero UUID, matching one of the cases UUIDIsEmpty treats as
            // empty.
            if (!(m_u8UUID[0] == 0 && m_u8UUID[1] == 0 && m_u8UUID[2] == 0 && m_u8UUID[3] == 0
                    && m_u8UUID[4] == 0 && m_u8UUID[5] == 0)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // maps the handle's key bits to HID key bits
    private int MTHand2HIDKey(int handhadkey) {
        // Each handle bit maps to one HID bit; for example, A plus trigger (2|32 = 34) gives
        // 0x1|0x4 = 5. The power bit and the hat bits 12..15 are not mapped.
        int RetHIDKey = 0;
        if ((handhadkey & C_MT_TRG_K) == C_MT_TRG_K) {
            RetHIDKey |= 0x4;
        }
        if ((handhadkey & C_MT_L_K) == C_MT_L_K) {
            RetHIDKey |= 0x40;
        }
        if ((handhadkey & C_MT_A_K) == C_MT_A_K) {
            RetHIDKey |= 0x1;
        }
        if ((handhadkey & C_MT_B_K) == C_MT_B_K) {
            RetHIDKey |= 0x2;
        }
        if ((handhadkey & C_MT_X_K) == C_MT_X_K) {
            RetHIDKey |= 0x8;
        }
        if ((handhadkey & C_MT_Y_K) == C_MT_Y_K) {
            RetHIDKey |= 0x10;
        }
        if ((handhadkey & C_MT_START_K) == C_MT_START_K) {
            RetHIDKey |= 0x800;
        }
        if ((handhadkey & C_MT_SEL_K) == C_MT_SEL_K) {
            RetHIDKey |= 0x400;
        }
        if ((handhadkey & C_MT_OK_K) == C_MT_OK_K) {
            RetHIDKey |= 0x2000;
        }
        if ((handhadkey & C_MT_HOME_K) == C_MT_HOME_K) {
            RetHIDKey |= 0x20;
        }
        if ((handhadkey & C_MT_R_K) == C_MT_R_K) {
            RetHIDKey |= 0x80;
        }
        return RetHIDKey;
    }

    private byte[] PackageAck(byte status) {

        // Acknowledge layout: 0x51, length 8, game mode, audio index, motor byte, player, then two
        // zero bytes.
        byte[] buf = new byte[8];
        Arrays.fill(buf, (byte) 0);
        buf[0] = 0x51;
        buf[1] = 8;
        if (m_u8GameMode == GestureJSData.MODE_NONE) {
            // With no game mode set, the device is told motion mode.
            buf[2] = GestureJSData.MODE_MOTION;
        } else {
            buf[2] = m_u8GameMode;
        }
        buf[3] = m_u8AudioIndex;
        // Motor value is stored times ten, so SetMotor(50) gives 500, which is sent here as 50.
        buf[4] = (byte) (m_u8MotorMode / 10);
        buf[5] = m_u8Player;
        return buf;
    }

    // wraps the payload with a header and sends it through the dongle
    private boolean WriteData(byte Cmd, byte[] SendData) {
        // Returns false without sending when the payload or listener is null.
        boolean blRet = false;
        if (SendData != null && this.m_listener != null) {
            // Frame layout: 0x81, payload length plus 2, player, command, 0x32, then the payload;
            // an 8-byte acknowledge becomes a 13-byte frame with length byte 10.
            byte[] buf = new byte[SendData.length + 5];
            buf[0] = (byte) 0x81;
            buf[1] = (byte) (SendData.length + 2);
            buf[2] = m_u8Player;
            buf[3] = Cmd;
            buf[4] = 0x32;
            System.arraycopy(SendData, 0, buf, 5, SendData.length);
            // The listener must be a DongleWrapper; the cast throws for any other DataListener.
            blRet = ((DongleWrapper) this.m_listener).dongle.Bleusb_sendData(buf);
            if (blRet) {
                // Only a successful send lets onDataWriteProcess clear pending audio, motor or
                // license requests.
                onDataWriteProcess(Cmd, SendData);
            }
        }
        return blRet;
    }

    public void Append_2Buf(float[] Anglebuf, float[] Accbuf) {
        if (m_flAccBuf == null || m_flAngleBuf == null) {
            return;
        }
        // Holding the lock keeps Set_BufSize from swapping the arrays while a sample is being
        // written.
        if (m_Bufferlock != null) {
            m_Bufferlock.lock();
        }
        try {
            System.arraycopy(Accbuf, 0, m_flAccBuf[m_i32WrIndex], 0, 3);
            System.arraycopy(Anglebuf, 0, m_flAngleBuf[m_i32WrIndex], 0, 3);
            // Wraps the write slot; with size 100, after 101 appends m_i32WrIndex is 1 and
            // m_i32BufIndex stays at 100.
            m_i32WrIndex = (m_i32WrIndex + 1) % m_i32BufSize;
            if (m_i32BufIndex < m_i32BufSize) m_i32BufIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (m_Bufferlock != null) {
            m_Bufferlock.unlock();
        }
    }

    public int[] ByteArrayToIntArrary(byte[] bytes) {
        // Packs each four bytes little-endian, so {0x01,0x02,0x03,0x04} gives 0x04030201; the
        // length must be a multiple of four or the last group reads past the end.
        int Bytelen = bytes.length;
        int[] TmpArry = new int[Bytelen / 4];
        for (int i = 0; i < Bytelen; i += 4) {
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (bytes[i + 3] & 0xff);
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (bytes[i + 2] & 0xff);
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (bytes[i + 1] & 0xff);
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (bytes[i] & 0xff);
        }
        return TmpArry;
    }

    public int Byte_Checksum(byte[] buffer, int begin, int end) {

        int checksum = 0;
        // The end index is inclusive, so (0, 15) sums 16 bytes; the result is an unmasked int.
        for (int i = begin; i <= end; i++) {
            checksum += (buffer[i] & 0xff);
        }
        return checksum;
    }

    public byte Byte_XorArrary(byte[] buffer, int begin, int len) {

        byte checksum = 0;
        // The third argument is used as an exclusive end index, not as a count from begin.
        for (int i = begin; i < len; i++) {
            checksum ^= buffer[i];
        }
        return checksum;
    }

    public int[] CharArrayToIntArrary(char[] chars) {
        int Charslen = chars.length;
        int[] TmpArry = new int[Charslen / 4];
        for (int i = 0; i < Charslen; i += 4) {
            // Same little-endian packing as ByteArrayToIntArrary, keeping only the low eight bits
            // of each char.
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (chars[i + 3] & 0xff);
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (chars[i + 2] & 0xff);
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (chars[i + 1] & 0xff);
            TmpArry[i / 4] = (TmpArry[i / 4] << 8) | (chars[i] & 0xff);
        }
        return TmpArry;
    }

    public boolean CheckTimerTask_Loops() {
        if (m_execService != null) {
            // More than five failed acknowledges counts as a stall.
            if (m_i32SendAckFailedCnt > 5)
            {
                Log.e(TAG,"CheckTimerTask_Loops false:Send Ack Times is out");
                return false;
            }
            // The counter is cleared on each check, so two checks in a row with no increment
            // between them return false. Returns true whenever no executor is running.
            if (m_i32TimerLoopsCnt > 0) {
                this.m_i32TimerLoopsCnt = 0;
            } else if (m_i32TimerLoopsCnt == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean DeviceIsConnect() {
        return m_blConnected;
    }

    public float[] Get3AxisAcc() {
        // Returns the live arrays that parsing overwrites, not copies.
        if (m_blConnected == false) return null;
        if (m_u8GameMode == MODE_GAMEPAD) {
            return m_GamePadData.acc;
        } else if (m_u8GameMode == MODE_FITNESS_RING) {
            return m_RingData.acc;
        } else if (m_u8GameMode == MODE_GUN) {
            return m_GunData.acc;
        }
        return null;
    }

    public float[] GetAngle() {
        if (m_blConnected == false) return null;
        if (m_u8GameMode == MODE_GAMEPAD) {
            return m_GamePadData.angle;
        } else if (m_u8GameMode == MODE_FITNESS_RING) {
            return m_RingData.angle;
        }
        return null;
    }

    public byte GetBatteryPercent() {
        return m_u8BatteryPercent;
    }

    public byte GetCalMode() {
        return m_u8CalMode;
    }

    public byte GetCalStatus(byte SensorID) {
        if (mHandCalData != null) {
            // Status 3 is also the value returned when no calibration data exists.
            return mHandCalData.getCalStatus(SensorID);
        }
        return 0x3;//error ret
    }

    public byte GetCustomerID() {
        return m_u8CustomerID;
    }

    public byte GetGameMode() {
        return m_u8GameMode;
    }

    public byte GetHat() {
        if (m_u8GameMode == MODE_GAMEPAD) {
            return m_GamePadData.hat;
        } else if (m_u8GameMode == MODE_FITNESS_RING) {
            return m_RingData.hat;
        } else if (m_u8GameMode == MODE_GUN) {
            return m_GunData.hat;
        }
        // With no recognised game mode, the hat reads as no direction.
        return HAT_NO_DIR;
    }

    public int GetKeys() {
        if (m_u8GameMode == MODE_GAMEPAD) {
            // Key words are converted to HID bits on each call; with no mode, no keys are
            // reported.
            return MTHand2HIDKey(m_GamePadData.keys);
        } else if (m_u8GameMode == MODE_FITNESS_RING) {
            return MTHand2HIDKey(m_RingData.keys);
        } else if (m_u8GameMode == MODE_GUN) {
            return MTHand2HIDKey(m_GunData.keys);
        }
        return 0;
    }

    public String GetLicense() {
        if (m_u8License == null) return null;
        char[] TmpLicense = new char[12];
        // Each license byte is cast directly to one char, giving a 12-char string.
        for (int i = 0; i < 12; i++) {
            TmpLicense[i] = (char) m_u8License[i];
        }
        return String.copyValueOf(TmpLicense);
    }

    public byte GetPlayer() {
        return m_u8Player;
    }

    public String GetUUID() {
        if (m_u8UUID == null) return null;
        // Gives two uppercase hex digits per UUID byte, 12 characters in all.
        return printHexBinary(m_u8UUID);
    }

    public byte[] GetVersion() {
        return m_u8Version;
    }

    public int[] GetXYPosition() {
        // A new two-element array is returned only in gun mode; otherwise null.
        if (MODE_GUN == m_u8GameMode) {
            int[] buf = new int[2];
            buf[0] = m_GunData.x;
            buf[1] = m_GunData.y;
            return buf;
        }
        return null;
    }

    public byte[] IntArrayToByteArrary(int[] ints) {
        int Charslen = ints.length;
        byte[] TmpArry = new byte[Charslen * 4];
        for (int i = 0; i < Charslen; i++) {
            // Inverse of ByteArrayToIntArrary: each int is written low byte first.
            TmpArry[i * 4] = (byte) (ints[i] & 0xff);
            TmpArry[i * 4 + 1] = (byte) ((ints[i] >> 8) & 0xff);
            TmpArry[i * 4 + 2] = (byte) ((ints[i] >> 16) & 0xff);
            TmpArry[i * 4 + 3] = (byte) ((ints[i] >> 24) & 0xff);
        }
        return TmpArry;
    }

    public boolean IsCanConnect() {
        // A new connection is allowed only when the object is neither connecting nor connected.
        if (this.m_blIsConnecting) {
            return false;
        } else {
            return !this.m_blConnected;
        }
    }

    public void OnConnected() {
        byte[] buff;
        // Clears the timeout counters before Reinit discards the previous device's license, UUID
        // and data objects.
        this.m_i32ConnectingTimeout = 0;
        this.m_u8NoRecTimeCnt=0;
        this.m_i32UUIDDelayCnt = 0;
        this.m_blConnected = true;
        GetPlayer();
        // Reinit must run before any data packet is parsed, since it creates the objects
        // DataRead_Process writes into.
        Reinit();
        if (this.m_listener != null) {
            // tell the dongle which player slot this device uses
            buff = new byte[]{(byte) 0x81, 2, m_u8Player, 1, 0x31};
            ((DongleWrapper) this.m_listener).dongle.Bleusb_sendData(buff);
        }
    }

    public void OnDisconnected() {
        // Disconnecting also clears the connecting flag, so IsCanConnect returns true again.
        this.m_i32ConectDisableCnt = 10;
        this.m_blConnected = false;
        this.m_blIsConnecting = false;
        this.m_i32UUIDDelayCnt=0;
    }

    public byte[] PackAskRestart() {

        byte[] TmpBuff = new byte[6];
        // Restart request: command, length 4, three fixed bytes, then their XOR in byte 5.
        TmpBuff[0] = CMD_SYS_RESET;
        TmpBuff[1] = 4;
        TmpBuff[2] = 0x3a;
        TmpBuff[3] = 0x56;
        TmpBuff[4] = (byte) 0xb1;
        TmpBuff[5] = (byte) (TmpBuff[2] ^ TmpBuff[3] ^ TmpBuff[4]);
        return TmpBuff;
    }

    public byte[] PackAskSleep() {
        byte[] TmpBuff = new byte[6];
        // Same layout and XOR check as PackAskRestart, with the sleep command byte.
        TmpBuff[0] = CMD_SYS_SLEEP;
        TmpBuff[1] = 4;
        TmpBuff[2] = 0x3a;
        TmpBuff[3] = 0x56;
        TmpBuff[4] = (byte) 0xb1;
        TmpBuff[5] = (byte) (TmpBuff[2] ^ TmpBuff[3] ^ TmpBuff[4]);
        return TmpBuff;
    }

    public byte[] PackCalMode(byte GdtMode) {
        byte[] TmpBuff = new byte[6];
        TmpBuff[0] = CMD_CAL_CMD;
        TmpBuff[1] = 4;
        // Modes 1, 2 and 3 each select a fixed code byte; any other mode, including 0, uses the
        // default code.
        switch (GdtMode) {
            case GSENSOR_CAL_MODE:
                TmpBuff[2] = (byte) 0xa1;
                break;
            case MAG_CAL_MODE:
                TmpBuff[2] = (byte) 0xa2;
                break;
            case GUN_CAL_MODE:
                TmpBuff[2] = (byte) 0xc1;
                break;
            default:
                TmpBuff[2] = (byte) 0xfe;
                break;

        }
        TmpBuff[3] = 0x0;
        TmpBuff[4] = 0x0;
        // With bytes 3 and 4 zero, the XOR of bytes 2..4 equals byte 2, so copying it keeps the
        // same check as the other packers.
        TmpBuff[5] = TmpBuff[2];
        return TmpBuff;
    }

    public byte[] PackWriteUserInfo() {
        // Layout: command, length 16, customer ID, manufacturer ID, 12 license bytes at 4..15,
        // then two zero bytes; without a license, bytes 4..15 stay zero.
        byte buf[] = new byte[18];
        buf[0] = CMD_WR_LICENSE;
        buf[1] = 16;
        buf[2] = m_u8CustomerID;
        buf[3] = m_u8ManID;
        if (m_u8License != null) {
            for (int i = 0; i < 12; i++) {
                buf[4 + i] = m_u8License[i];//burn the license
            }
        }
        return buf;
    }

    public void PlayAudio(byte audioIndex) {
        // Negative indexes become 0, and values above 36 wrap modulo 37, so 40 plays index 3. The
        // index is cleared once an acknowledge carrying it is sent.
        byte index = (audioIndex < 0 ? 0 : audioIndex);
        m_u8AudioIndex = (index > AUDIO_MAX_INDEX ? (byte) (index % (AUDIO_MAX_INDEX + 1)) :
                index);
    }

    public void Reinit() {
        // Resets the handshake flags so that the license is read again, and replaces every data
        // object, dropping old readings and calibration state.
        this.m_blSendFlag = false;
        this.m_blRecAPack = false;
        this.m_u8NoRecTimeCnt=0;
        this.mblReadLicenseAsk = true;
        this.m_u8License = null;
        this.m_u8UUID = null;
        this.m_u8Version = null;
        this.m_i32SendAckFailedCnt = 0;
        // The gamepad and ring objects are given this instance, whose Append_2Buf receives their
        // samples.
        this.m_GamePadData = new GamePadData(this);
        this.m_GunData = new GunData();
        this.m_RingData = new RingData(this);
        this.mHandCalData = new HandCalData();
    }

    public void Reinit_AllData() {
        // startTimer replaces any poll executor already running.
        Reinit();
        startTimer();
    }

    public boolean SendACK() {
        // Marks that an acknowledge was attempted even when WriteData fails.
        byte[] buf = PackageAck((byte) 0);
        this.m_blSendFlag = true;
        return WriteData((byte) 0, buf);
    }

    public boolean SendSysCmd() {
       // Alternates between calls: one call tries to send a system command, the next only flips
       // the flag back and returns false.
       if (!blAckSendStatus)
        {
            //send data
            blAckSendStatus = true;
            byte[] buf = SysCMD_PackBuffer();
            // When nothing is pending, the flag still flips, so the next call does not send
            // either.
            if (buf != null) {
                return WriteData((byte) 1, buf);
            }
        } else {
            //send ack
            blAckSendStatus = false;
        }
        return false;
    }

    public void SetCalMode(byte Calmode) {
        // Without calibration data, a non-zero mode is not stored at all.
        if (mHandCalData != null) {
            this.m_u8CalMode = Calmode;
            this.m_blisCaling = true;
            // Only modes 1..3 have a slot; mode N clears slot N-1 so that a stale status 3 does
            // not end the new calibration immediately.
            if (Calmode <= 3 && Calmode != 0 && Calmode >= 0) {
                mHandCalData.calState[Calmode - 1] = 0;
                mHandCalData.calParam[Calmode - 1] = 0;
            }
        }
        // Mode 0 always stops calibration, whether or not calibration data exists.
        if (Calmode == 0) {
            this.m_blisCaling = false;
        }
    }

    public void SetGameMode(byte GameMode) {
        this.m_u8GameMode = GameMode;
    }

    public void SetMotor(int MotorValue) {
        // Stored times ten; each sent acknowledge lowers it by 200, so SetMotor(50) sends 50, 30
        // and then 10 before reaching 0.
        m_u8MotorMode = MotorValue * 10;
    }

    public void SetPlayer(byte player) {
        m_u8Player = player;
    }

    public void Set_BufSize(int size) {
        // Negative sizes are ignored and sizes above 1024 are capped; every stored sample is
        // discarded and both indexes restart at zero.
        if (size < 0) return;
        if (m_Bufferlock != null) {
            m_Bufferlock.lock();
        }
        if (size > 1024) size = 1024;
        if (this.m_flAccBuf != null) {
            this.m_flAccBuf = null;
        }
        if (this.m_flAngleBuf != null) {
            this.m_flAccBuf = null;
        }
        m_i32BufIndex = 0;
        m_i32WrIndex = 0;
        m_flAccBuf = new float[size][3];
        m_flAngleBuf = new float[size][3];
        m_i32BufSize = size;
        if (m_Bufferlock != null) {
            m_Bufferlock.unlock();
        }
    }

    public char[] String2CharArrary(String str) {
        int Strlen = str.length();

        char[] TmpString = new char[Strlen];
        for (int i = 0; i < TmpString.length; i++) {
            TmpString[i] = str.charAt(i);
        }
        return TmpString;
    }

    public byte[] SysCMD_PackBuffer() {
        // Priority order: license write, restart, sleep, a calibration-mode frame while the
        // version is unknown, then calibration while it is active.
        if (this.mblWriteUserInfoAsk) {
            return PackWriteUserInfo();
        } else if (this.mblAskRestart) {
            return PackAskRestart();
        } else if (this.mblAskDeviceSleep) {
            return PackAskSleep();
        } else if (this.m_u8Version == null) {
            return PackCalMode((byte) 0);
        } else if ((this.m_blisCaling)) {
            if (this.m_u8CalMode != 0 && this.mHandCalData != null) {
                // Once the active sensor reports a non-zero status, the default mode-0 frame is
                // sent instead of the calibration request.
                if (this.mHandCalData.getCalStatus(this.m_u8CalMode) != 0) {
                    return PackCalMode((byte) 0);
                } else {
                    return PackCalMode(this.m_u8CalMode);
                }
            } else {
                return PackCalMode((byte) 0);
            }
        }
        return null;
    }

    public boolean UUIDIsEmpty() {
        // Null, all-zero and all-0xFF UUIDs all count as empty.
        if (m_u8UUID == null) return true;
        if (m_u8UUID[0] == 0 && m_u8UUID[1] == 0 && m_u8UUID[2] == 0 && m_u8UUID[3] == 0 &&
                m_u8UUID[4] == 0 && m_u8UUID[5] == 0) return true;
        if (m_u8UUID[0] == (byte) 255 && m_u8UUID[1] == (byte) 255 && m_u8UUID[2] == (byte) 255 && m_u8UUID[3] == (byte) 255 &&
                m_u8UUID[4] == (byte) 255 && m_u8UUID[5] == (byte) 255) return true;
        return false;
    }

    public void Uninital() {
        // With the listener cleared, WriteData sends nothing until setOnCallBackListener is called
        // again.
        this.m_listener = null;
        this.m_blConnected = false;
        if (this.m_execService != null) {
            this.m_execService.shutdown();
            this.m_execService = null;
        }
    }

    public boolean WriteUserInfo(byte[] ulicense, byte customerID) {
        // Only records the request; SysCMD_PackBuffer picks it up first on the next system-command
        // turn, and it stays pending until a matching payload is sent.
        if (!isConnected()) return false;
        if (this.m_u8License.equals(ulicense) && this.m_u8CustomerID == customerID) return true;// have writed
        this.m_u8License = ulicense;
        this.m_u8CustomerID = customerID;
        this.m_u8SendAckCnt = 1;
        this.mblWriteUserInfoAsk = true;
        return true;
    }

    public boolean isConnected() {
        // A connection only counts once a non-empty UUID has been parsed from a license packet.
        if (UUIDIsEmpty()) {
            return false;
        }
        return this.m_blConnected;
    }

    public boolean isConnecting() {
        return this.m_blIsConnecting;
    }

    public boolean isInCalibration() {
        return this.m_blisCaling;
    }

    public void onDataReadProcess(byte Cmd, byte[] RecvData) {
        // Any packet, whether or not it decodes, marks that something was received.
        m_blRecAPack = true;
        // Command 0 carries input data; command 1 carries the license reply.
        if (Cmd == 0) {
            DataRead_Process(RecvData);//hex data
        } else if (Cmd == 1) {//read the license,parse the license data
            if (this.mblReadLicenseAsk) {
                this.mblReadLicenseAsk = false;
            }
            LicenseAnalyze(RecvData);
        }
    }

    public void onDataWriteProcess(byte Cmd, byte[] RecvData) {
        if (Cmd == 0) {
            // The payload checked here is the frame just sent, not a device reply; it is ignored
            // unless it is an 8-byte acknowledge.
            if (RecvData[0] != 0x51) return;
            if (RecvData[1] != 8) return;
            if (m_u8AudioIndex != 0) {
                // The audio request clears only if the acknowledge sent carried the current index;
                // a newer PlayAudio call keeps it pending.
                if (m_u8AudioIndex == RecvData[3])
                //发送给MT成功
                {
                    m_u8AudioIndex = 0;
                }
            }
            if (m_u8MotorMode != 0) {
                // Each sent acknowledge lowers the stored motor value by 200, stopping at zero.
                if (m_u8MotorMode < 200) {
                    m_u8MotorMode = 0;
                } else {
                    m_u8MotorMode -= 200;
                }
            }
        } else if (Cmd == 1) {
            if (m_u8License == null) return;
            if (RecvData[0] != CMD_WR_LICENSE) return;
            // The license write stays pending until a sent payload carries the current customer
            // ID, manufacturer ID and all 12 license bytes.
            if (m_u8CustomerID != RecvData[2]) return;
            if (m_u8ManID != RecvData[3]) return;
            int j = 0;
            for (j = 0; j < 12; j++) {
                if (RecvData[j + 4] != m_u8License[j]) {
                    break;
                }
            }
            // j reaches 12 only when no byte differed.
            if (j == 12) {
                this.mblWriteUserInfoAsk = false;
            }
        }
    }

    public void setOnCallBackListener(DataListener listener) {
        this.m_listener = listener;
    }

    //jni call's
    public native byte[] AnalyseGSData(byte[] data, int size);

    public static byte[] hexStringToByteArray(String s) {
        // Reads two hex digits per byte, so "1A" gives 26; the string length must be even, or the
        // last pair reads past the end.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /* S y n t a x     o f     f u n c t i o n   printHexBinary
     * byte[]
     *
     * Purpose:
     * 	the function printHexBinary about print hexBinary.
     */
    public static String printHexBinary(byte[] data) {
        // Masking with 0xF keeps negative bytes in range, so (byte) 0xAB gives "AB".
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(hexCode[(b >> 4) & 0xF]);
            r.append(hexCode[(b & 0xF)]);
        }
        return r.toString();
    }

    // XXTEA block decryption of v with key k
    public static int[] decrypt(int[] v, int[] k) {
        // Decrypts v in place and returns the same array; k needs four entries. The round count is
        // 6 + 52/(n+1), so a two-word block runs 32 rounds.
        int n = v.length - 1;
        int z = v[n], y = v[0], sum, e;
        int DELTA = 0x9e3779b9;
        int p, q;
        for (q = 6 + 52 / (n + 1), sum = q * (DELTA); sum != 0; sum -= DELTA) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^
                        z);
            }
            z = v[n];
            y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
        }
        return v;
    }

    private void startTimer() {
        // the two players poll with different periods
        int m_TimerPeriod = m_u8Player == 0 ? 163 : 211;
        if (m_execService != null) {
            // The old executor is shut down first so that only one poll task runs for this object.
            m_execService.shutdown();
            m_execService = null;
        }
        m_execService = Executors.newScheduledThreadPool(1);
        // The poll task starts immediately and repeats at the fixed period until Uninital or the
        // next startTimer shuts it down.
        m_execService.scheduleAtFixedRate(
                new PollTask2(13, this),
                0, m_TimerPeriod, TimeUnit.MILLISECONDS);
    }
}

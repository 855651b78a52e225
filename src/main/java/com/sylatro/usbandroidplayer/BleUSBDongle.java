/*
 * Drives a USB BLE dongle that reports game controllers for two players and answers input queries
 * about them. The constructor loads the "usbcm" native library and builds per-player state: game
 * pads, TWT pads, ring sensors and gesture joysticks. It then starts a PollTask2 reader thread,
 * starts a 100 ms PollTask timer and sends an exit-game command. Process_RecivieData decodes each
 * packet it is given, rebuilds the shared connection table m_blBleDongleConnectStatus, fires
 * connect and disconnect callbacks and passes payloads to per-device parsers. The many getters
 * read that state by player and slot or by RF_ type code. Every outgoing command goes through
 * Bleusb_sendData, which lets only one transfer run at a time.
 */
package com.sylatro.usbandroidplayer;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.core.CalibrationProtocol;
import app.core.DongleWrapper;
import app.core.PacketQueue;
import app.core.PollTask;
import app.core.PollTask2;
import app.core.SensorPacket;
import app.core.StringBuilderUtils;
import app.core.TwtPad;

public class BleUSBDongle
{
    /**
     * Static, so the native library load runs at most once per process, however many dongle
     * objects are built.
     */
    private static Boolean hasLoadedLibrary = false;
    private UsbDevice usbDevice = null;
    public UsbInterface usbInterface = null;
    public UsbEndpoint usbEndpoint_IN = null;
    private UsbEndpoint usbEndpoint_OUT = null;
    public UsbDeviceConnection usbDeviceConnection = null;
    private final static String TAG = BleUSBDongle.class.getSimpleName();
    private Timer mBleSendTimer = null;
    private TimerTask mBleSendTask = null;
    private boolean m_blLogEn = true;
    /**
     * Indexed [slot][player]. Slot i stands for device type (i + 1) << 4, so slot 0 is 0x10 hand,
     * slot 1 is 0x20 joystick, slot 2 is 0x30 ring, slots 4 and 5 are the TWT pads and slot 6 is
     * 0x70 gesture joystick. Every 0xa0 packet rebuilds the whole table.
     */
    public boolean m_blBleDongleConnectStatus[][] = null;
    /**
     * Seven slots cover the high-nibble device types 1 to 7 that a 0xa0 status byte can carry.
     */
    public static final int C_MAX_TYPE_SUPPORT = 7;
    private boolean mblEnableConnect = false;
    /**
     * Indexed [player][kind]: kind 0 holds the hand controller (slot 0) and kind 1 holds the
     * joystick (slot 1).
     */
    public SensorPacket m_GamePad[][] = null;
    public TwtPad[] mTWTPad = null;
    public CalibrationProtocol[] mRingFit = null;
    public GestureJSData[] mGestureJSData = null;
    //定义连接设备类型
    public  final static int C_DEV_TYPE_NULL = 0;  //无设备
    /**
     * The type codes are high-nibble values, so each one equals (slot + 1) << 4 for its row in
     * m_blBleDongleConnectStatus.
     */
    public  final static int C_DEV_TYPE_HAND = 16;    //手柄
    public  final static int C_DEV_TYPE_JS = 32;      //摇杆
    public  final static int C_DEV_TYPE_RING = 48;    //环
    public  final static int C_DEV_TYPE_TWT_S = 80; //TWT单手柄
    public  final static int C_DEV_TYPE_TWT_D = 0x60;   //TWT双手柄
    public  final static int C_DEV_MT_JS_TYPE = 0x70;/* 手势摇杆*/
    public static final int C_RING_ENABLE = 2;
    public static final int C_MTHAND_ENABLE = 4;
    public static final byte C_LICENSE_SIZE = 12;
    public boolean m_blBleMacSnAsk = false;
    public boolean m_blExit = false;
    private byte[] m_u8Mac = null;
    private byte[] m_u8SN = null;
    /**
     * SendSetDeviceFlag sends this value as two bytes, high byte first. The default 0xffff sets
     * every bit of both bytes.
     */
    private int m_i32DeviceFlag = 0xffff;         //接收哪些外设的标志位
    /**
     * Command codes placed in byte 0 of outgoing packets; 0xc0 and 0xc1 are the matching reply
     * codes handled in Process_RecivieData.
     */
    private static final byte C_USB_READ_MAC_SN = 0x40;
    private static final byte C_USB_WRITE_SN = 0x41;
    private static final byte C_USB_DEVICE_ENABLE_CMD = 0x57;
    private static final byte C_USB_EXIT_GAME_CMD= 0x58;
    private static final byte C_USB_HEARTBEAT = (byte) 0x55;
    private static final byte C_USB_CNN_RSI_SET = 0x42;
    private static final byte C_RING_DATA_CMD = (byte)0x80;
    private static final byte C_Gesture_JS_READ_CMD = 0x31;
    private static final byte C_Gesture_JS_WRITE_CMD = 0x32;
    private static final byte C_Gesture_JS_DATA_CMD = (byte)0x81;
    private static final byte C_Gesture_JS_DISCNN_CMD = 0x33;
    /**
     * SetDeviceFlag resets this to zero each time the flag changes.
     */
    public byte m_i32DeviceFlagSendCnt = 0;
    // 游戏种类
    private byte m_u8GameType;
    /**
     * RF_ codes pick slots in the ByType methods: HANDLE reads slots 0 and 1, KEYPAD reads slots 4
     * and 5, RING reads slot 2 and MT_HAND reads slot 6.
     */
    public static final byte RF_HANDLE_NONE = (byte)0x00;
    public static final byte RF_HANDLE_UNSUPOORT = (byte)0xfe;
    public static final byte RF_HANDLE_BLE = 0x21;
    public static final byte RF_KEYPAD_BLE = 0x22;
    public static final byte RF_RING_BLE = 0x24;
    public static final byte RF_MT_HAND_BLE = 0x25;

    /**
     * Counts MAC/SN replies whose serial contains a zero byte. Process_MacSN drops the first eight
     * such replies and keeps the ninth. The count is never reset.
     */
    private byte m_u8ReadMacSNRetryTime = 0;
    private boolean mblConnected = false;
    private static final byte C_RSSI_SEND_TIMES = 5;
    /**
     * Last RSSI threshold accepted by SetCnnRssi, kept between -101 and -30.
     */
    public byte m_s8CnntMaxRssi = -100;
    /**
     * Consecutive failed bulk transfers. When it passes 50, Bleusb_sendData sets
     * m_blAskResetDongle.
     */
    private byte m_u8SendErrTimes = 0;
    private boolean m_blAskResetDongle = false;
    private boolean m_blWriteRet = false;

    /**
     * SetCnnRssi raises this flag and zeroes m_u8RssiSendTime; each successful send zeroes
     * m_u8SendIdleTime.
     */
    public boolean m_blSendRssi = false;
    public byte m_u8RssiSendTime = 0;
    public byte m_u8SendIdleTime = 0;
    /**
     * Full decoded MAC/SN reply that MacAndSNData returns. It is only set once a serial has been
     * accepted.
     */
    private byte[] dataBuffer = null;

    private Lock m_Sendlock = null;
    private byte m_u8CustomerID = 0;
    //for hat
    public static final byte HAT_NO_DIR = 15,HAT_UP = 0,HAT_RIGHT_UP = 1,HAT_RIGHT = 2,HAT_RIGHT_DOWN = 3
            ,HAT_DOWN = 4,HAT_LEFT_DOWN = 5,HAT_LEFT = 6,HAT_LEFT_UP = 7;


    /**
     * Bit masks over TWT pad key words. GetHatByType uses the four direction bits (0x1 to 0x8).
     */
    public static final int TWT_KEY_UP = 0x4,TWT_KEY_RIGHT = 0x8,TWT_KEY_DN = 0x2,TWT_KEY_LEFT = 0x1,
            TWT_KEY_RIGHTDN = 0x20,TWT_KEY_RIGHTUP = 0x80,TWT_KEY_LEFTDN = 0x10,TWT_KEY_LEFTUP = 0x40,
            TWT_KEY_START = 0x200,TWT_KEY_BACK_SEL = 0x100,TWT_KEY_LEFTMID = 0x400,TWT_KEY_RIGHTMID = 0x800;

    /**
     * True until the first 0xa0 packet is handled. That first packet only records the connection
     * table and raises no callbacks.
     */
    private boolean mblFirstConnected = true;
    public DeviceCallBackInterFace mDeviceInterFace = null;

    /**
     * Set while a bulk transfer runs, so another caller gets false instead of starting a second
     * transfer.
     */
    private boolean m_bIsSending = false;
    /**
     * Arguments are the USB handles opened by the caller plus the callback that receives connect
     * and disconnect events. Everything the reader thread and timer can reach through this object
     * is built before they are started at the end.
     */
    public BleUSBDongle(Context context, UsbDevice device,UsbInterface intf,
                        UsbEndpoint epIN,UsbEndpoint epOUT, UsbDeviceConnection connection,
                        DeviceCallBackInterFace mInter) {

        // Loaded once, guarded by a static flag. Any failure on the first path, including a
        // null context, falls back to System.loadLibrary. The native methods, starting with
        // stringFromJNI below, need the library.
        if (!hasLoadedLibrary) {
            try {
                if (context == null)
                    throw new IllegalArgumentException("Given context is null");

                Log.d(TAG, String.format("Beginning load of %s...", "usbcm"));
                System.loadLibrary("usbcm");
            } catch (Exception e) {
                System.loadLibrary("usbcm");
            }

            hasLoadedLibrary = true;
        }

        usbDevice = device;
        usbInterface = intf;
        usbEndpoint_IN = epIN;
        usbEndpoint_OUT = epOUT;
        usbDeviceConnection = connection;

        // A new Java boolean array is already all false; the loop below sets each cell again to
        // false.
        m_blBleDongleConnectStatus = new boolean[C_MAX_TYPE_SUPPORT][2];
        m_blBleMacSnAsk = false;
        mDeviceInterFace = mInter;
        mblFirstConnected = true;
        m_u8SendErrTimes = 0;
        for (int i = 0; i < BleUSBDongle.C_MAX_TYPE_SUPPORT;i++)
        {
            m_blBleDongleConnectStatus[i][0] = false;
            m_blBleDongleConnectStatus[i][1] = false;
        }
        m_GamePad = new SensorPacket[2][2];

        mTWTPad = new TwtPad[2];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                m_GamePad[i][j] = new SensorPacket();
                m_GamePad[i][j].channel3 = 0;
                m_GamePad[i][j].channel4 = 0;
                m_GamePad[i][j].channel5 = 0;

                m_GamePad[i][j].channel0 = 0;
                m_GamePad[i][j].channel1 = 0;
                m_GamePad[i][j].channel2 = 0;
                // 0x0f equals HAT_NO_DIR, so GetHat reports no direction until a packet arrives.
                // flagsB = 100 is what GetBattery returns for a pad that has sent no data.
                m_GamePad[i][j].flagsA = 0x0f;
                m_GamePad[i][j].counter = 0;
                m_GamePad[i][j].flagsB = 100;
            }
            mTWTPad[i] = new TwtPad();
        }

        // 环结构初始化
        mRingFit = new CalibrationProtocol[2];
        for (int i = 0; i < 2; i++) {
            mRingFit[i] = new CalibrationProtocol();
            // Each ring gets its player index as sequenceNumber and a DongleWrapper around this
            // dongle as its link. stopped is cleared after start().
            mRingFit[i].start();
            mRingFit[i].stopped = false;
            mRingFit[i].sequenceNumber = (byte)i;
            mRingFit[i].link = new DongleWrapper(this);
        }
        mGestureJSData = new GestureJSData[2];
        for (int i = 0; i < 2;i++)
        {
            // Each gesture joystick gets its player number, fresh data, game mode 1 and a
            // DongleWrapper as its callback listener.
            mGestureJSData[i] = new GestureJSData();
            mGestureJSData[i].SetPlayer((byte)i);
            mGestureJSData[i].Reinit_AllData();
            mGestureJSData[i].SetGameMode((byte)1);
            mGestureJSData[i].setOnCallBackListener(new DongleWrapper(this));
        }

        m_Sendlock = new ReentrantLock();
        m_blExit = false;
        // Fills the 32-byte buffer declared near the native methods.
        m_u8SendBuffer = new byte[32];
        m_i32DeviceFlag = 0xffff;
        m_i32DeviceFlagSendCnt = 0;
        m_blAskResetDongle = false;
        //start read thread
        Ble_receiveData();
        //启动发送定时器
        startBle_SendTimer();
        // m_u8GameType still holds its default 0 here, because SetGameType can only be called
        // after construction.
        Send_ExitGame();

        // Any call to a native method needs the library loaded above; the returned string is
        // discarded.
        stringFromJNI();

    }
    //启动发送定时器
    private void startBle_SendTimer()
    {
        // Cancelling the old timer and task first leaves only one timer firing PollTask every 100
        // ms.
        if(mBleSendTimer != null)
        {
            mBleSendTimer.cancel();
            mBleSendTimer = null;
        }
        mBleSendTimer = new Timer();

        if(mBleSendTask != null)
        {
            mBleSendTask.cancel();
            mBleSendTask = null;
        }
        mBleSendTask = new PollTask(0, this);


        mBleSendTimer.schedule(mBleSendTask, 0, 100);          //0.1秒发送一次
    }

    private void Ble_receiveData()
    {
        // The reader thread is started without keeping a reference; Uninital does not touch it.
        new Thread(new PollTask2(4,this)).start();
    }

    /**
     * Results: null for an index past the end or while a read is pending. If no reply is stored
     * yet, a one-char array holding phase is returned. Otherwise the 12-char reply buffer is
     * returned once its first seven chars are non-zero. Only the upper bound of index is checked,
     * so it must not be negative.
     */
    public  char[] Poll_ReadData(int index)
    {
        if (index > mRingFit.length - 1)
            return null;

        if (!mRingFit[index].pending)
        {
            // busy becomes true only when a valid 0xba frame filled charBuffer. A checksum failure
            // clears it and sets phase to 2, so the caller gets {2} as a status.
            if(!mRingFit[index].pending && !mRingFit[index].busy)
                return new char[]{(char)mRingFit[index].phase};
            if (mRingFit[index].charBuffer[0] == 0x00 || mRingFit[index].charBuffer[1] == 0x00
                    || mRingFit[index].charBuffer[2] == 0x00 || mRingFit[index].charBuffer[3] == 0x00
                    || mRingFit[index].charBuffer[4] == 0x00 || mRingFit[index].charBuffer[5] == 0x00
                    || mRingFit[index].charBuffer[6] == 0x00)
                return null;
            else
                return mRingFit[index].charBuffer;
        }
        return null;
    }
    /**
     * Starts a ring data read: it marks the ring pending and dirty and drops any old reply, then
     * the caller polls Poll_ReadData. Process_RingCMD clears pending when the 0xba reply arrives.
     * A repeat call while pending only zeroes the counter.
     */
    public  void    ReadData_Ask(int index)
    {
        if (index > mRingFit.length - 1)
            return;

        if (!mRingFit[index].pending)
        {
            mRingFit[index].busy = false;
            mRingFit[index].counter = 0;

            mRingFit[index].pending = true;
            mRingFit[index].dirty = 1;
            mRingFit[index].charBuffer = null;
            mRingFit[index].pendingCount = 0;
        }
        else
        {
            mRingFit[index].counter = 0;
        }
    }

    /**
     * The array is stored by reference, so later changes the caller makes are seen by the ring.
     * dirty = 1 and useCharPacket mark the buffer as the next thing to send.
     */
    public void WriteData(int index, char[] pBuffer)
    {
        if (index > mRingFit.length - 1)
            return;

        mRingFit[index].retryCount = 0;
        mRingFit[index].charBuffer = pBuffer;
        mRingFit[index].useCharPacket = true;
        mRingFit[index].dirty = 1;

    }
    //系统退出处理
    public void Uninital()
    {
        try {
            // m_blExit is set first so any Bleusb_sendData call from here on returns at once, even
            // while the timer is still being cancelled.
            m_blExit = true;
            for(int i = 0; i < 2; i++)
            {
                if(mRingFit[i] != null)
                    mRingFit[i].stop();
            }

            for(int i = 0; i < 2; i++)
            {
                if(mGestureJSData[i] != null)
                    mGestureJSData[i].Uninital();
            }
            if (mBleSendTimer != null) {
                mBleSendTimer.cancel();
                mBleSendTimer = null;
            }

            if (mBleSendTask != null) {
                mBleSendTask.cancel();
                mBleSendTask = null;
            }
            // Pauses 50 ms before the lock is dropped.
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the lock gone, Bleusb_sendData would return false, but m_blExit already makes it
        // return true before that check.
        if (m_Sendlock != null)
        {
            m_Sendlock = null;
        }
    }


    /**
     * Layout of a 0xa0 packet: byte 0 is the command and bytes 1 to 6 are status bytes. In each
     * status byte the high nibble is the device type and bit 0 is the player. Byte 7 is the
     * player/type byte of the payload and byte 8 its length. The payload starts at byte 9 and
     * three dongle bytes follow it.
     */
    public void Process_RecivieData(byte[] pData,byte i32Size)    //dongle接收数据处理
    {
        boolean tmpConect[][] = new boolean[BleUSBDongle.C_MAX_TYPE_SUPPORT][2];
        boolean ringConnected[] = {false,false};
        boolean jsConnected[] = {false,false};
        for (int i = 0; i < BleUSBDongle.C_MAX_TYPE_SUPPORT;i++)
        {
            tmpConect[i][0] = false;
            tmpConect[i][1] = false;
        }
        byte u8Index = 0;
        byte u8Playerid = 0;
        byte cmd = pData[u8Index];
        switch (cmd)
        {
            case (byte)0xa0:        //ble connect
                ++u8Index;
                for (; u8Index <= 6;u8Index++)
                {
                    // Worked example: 0x31 gives type 3 and player 1, so tmpConect[2][1] is set
                    // (ring, player 1). 0xF0 becomes -16 as a signed byte, shifts to -1 and is
                    // ignored, like any nibble of 8 or more.
                    byte playerGameType = pData[u8Index];
                    byte u8PlayerEnd = (byte)(playerGameType&0x01);
                    byte u8GameType = (byte)((byte)(playerGameType&0xf0)>>4);
                    // Type 6 is the dual TWT pad. It marks slot 5 connected for both players
                    // whatever its player bit says.
                    if (u8GameType == 6)
                    {
                        u8GameType = (byte)(u8GameType - 1);
                        tmpConect[u8GameType][0] = true;
                        tmpConect[u8GameType][1] = true;
                    }
                    else
                    {
                        if (u8PlayerEnd > 1)
                            u8PlayerEnd = 1;
                        if (u8GameType > 0 && u8GameType <= 7)
                        {
                            tmpConect[u8GameType-1][u8PlayerEnd] = true;
                            // Also records ring (0x30) and gesture joystick (0x70) presence per
                            // player for the state updates below.
                            if ((u8GameType <<4)  == C_DEV_TYPE_RING)
                                ringConnected[u8PlayerEnd] = true;
                            if ((u8GameType <<4)  == C_DEV_MT_JS_TYPE)
                                jsConnected[u8PlayerEnd] = true;
                        }
                    }
                }
                //set ring is_ready bit
                for (int i = 0; i < 2;i++)
                {
                    mRingFit[i].ready = ringConnected[i];
                    if(mRingFit[i].stopped == false && mRingFit[i].ready == false)
                        mRingFit[i].start();
                    if (jsConnected[i] != mGestureJSData[i].DeviceIsConnect())
                    {
                        if(jsConnected[i])
                            mGestureJSData[i].OnConnected();
                        else
                            mGestureJSData[i].OnDisconnected();
                    }

                }
                for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
                {
                    for (int j = 0; j < 2; j++)
                    {
                        // Only changed cells raise callbacks. The type passed is (slot + 1) << 4,
                        // e.g. slot 4 reports 0x50. mblFirstConnected holds back every callback
                        // for the very first packet.
                        if (m_blBleDongleConnectStatus[i][j] != tmpConect[i][j])
                        {
                            m_blBleDongleConnectStatus[i][j] = tmpConect[i][j];
                            if (!mblFirstConnected)
                            {
                                if (tmpConect[i][j])
                                {
                                    if (mDeviceInterFace != null)
                                        mDeviceInterFace.DevicesConnected((byte)j,(byte)((i+1)<<4));
                                }
                                else
                                {
                                    if (mDeviceInterFace != null)
                                        mDeviceInterFace.DeviceDisconnected((byte)j,(byte)((i+1)<<4));
                                }
                            }
                        }
                    }
                }
                mblFirstConnected = false;
                // After the loop u8Index is 7, so the payload's player comes from byte 7 and its
                // length from byte 8.
                u8Playerid = (byte)(pData[u8Index] & 0x01);

                u8Index++;
                byte u8DataLen = pData[u8Index];
                // A negative length, or one that runs past the array, stops here. The connection
                // updates above still take effect.
                if (u8DataLen < 0 || u8Index + 1 + u8DataLen > pData.length)
                    break;
                byte[] txApklData = new byte[u8DataLen];
                if(u8DataLen > 0)
                {
                    System.arraycopy(pData,u8Index+1,txApklData,0,u8DataLen);
                    // Arrays.copyOfRange pads with zero bytes when the three bytes run past the
                    // end of pData.
                    byte[] txDongleData = Arrays.copyOfRange(pData,u8Index+1+u8DataLen,u8Index+4+u8DataLen);
                    // Only payloads that end before offset 30 go through CalcUSBPWD; longer ones
                    // are passed on as received. Example: length 6 ends at 9 + 6 = 15, so it is
                    // transformed.
                    if(u8Index+1+u8DataLen < 30)
                    {
                        //校验端指定
                        byte[] u8TmpMac = new byte[6];
                        // Until Process_MacSN has stored the dongle MAC, six random bytes take its
                        // place as the second argument.
                        if(m_u8Mac == null) {
                            Random random = new Random();
                            random.nextBytes(u8TmpMac);
                        }
                        else
                        {
                            u8TmpMac = m_u8Mac;
                        }
                        // A null result from the native call drops the payload of the whole packet
                        // and logs "Cal Error".
                        txApklData = CalcUSBPWD(txDongleData,u8TmpMac, txApklData,u8DataLen);
                        if(txApklData == null)
                        {
                            Log.e(TAG,"Cal Error");
                            return;
                        }
                    }
                    // the device type is in the high nibble of the player byte
                    switch (pData[u8Index - 1] & 0xf0)
                    {
                        case C_DEV_TYPE_HAND:
                            Process_HandCMD(u8Playerid,txApklData);
                            break;
                        case C_DEV_TYPE_JS:
                            Process_JSCMD(u8Playerid,txApklData);
                            break;
                        case C_DEV_TYPE_RING:
                            Process_RingCMD(u8Playerid,txApklData);
                            break;
                        case C_DEV_TYPE_TWT_S:
                            Process_TWTCMD(u8Playerid,(byte)0x00,txApklData);
                            break;
                        case C_DEV_TYPE_TWT_D:
                            // A dual TWT payload carries both players: its first three bytes go to
                            // player 0 and bytes 4 to 7 go to player 1. copyOfRange pads with
                            // zeros when the payload is shorter.
                            Process_TWTCMD((byte)0,(byte)1,txApklData);
                            Process_TWTCMD((byte)1,(byte)1, Arrays.copyOfRange(txApklData,4,8));
                            break;
                        case C_DEV_MT_JS_TYPE:
                            Process_GestureJSCMD(u8Playerid,txApklData);
                            break;
                    }
                }
                break;
            case (byte)0xc0:        //read mac sn;
                Process_MacSN(pData);
                break;
            case (byte)0xc1:        //write sn return
                Process_WriteSNAck(pData);
                break;
            default:
                break;
        }
    }
    //解析摇杆和ring的数据
    public void Process_JSCMD(byte u8PlayerID, byte[] pJSData)
    {
        // u8PlayerID comes from a value masked with 0x01, so it is always 0 or 1 here.
        SensorPacket js = m_GamePad[u8PlayerID][1];
        if (js != null)
            js.parse(pJSData);
    }
    public void Process_HandCMD(byte u8PlayerID, byte[] pJSData)
    {
        SensorPacket js = m_GamePad[u8PlayerID][0];
        if (js != null)
            js.parse(pJSData);
    }
    public void Process_GestureJSCMD(byte u8PlayerID, byte[] pJSData)
    {
        // An empty payload is ignored because it has no command byte.
        if (mGestureJSData[u8PlayerID] != null && pJSData.length > 0)
        {
            // first byte is the command, the rest is its payload
            byte[] payload = new byte[pJSData.length - 1];
            System.arraycopy(pJSData, 1, payload, 0, pJSData.length - 1);
            mGestureJSData[u8PlayerID].onDataReadProcess(pJSData[0], payload);
        }
    }
    /**
     * Works in two phases: first the received bytes are appended to the ring's circular
     * PacketQueue, then every complete frame is taken out and applied to the ring state. Bytes of
     * an unfinished frame stay queued for the next call.
     */
    public void Process_RingCMD(byte u8PlayerID, byte[] pRingData)
    {
        CalibrationProtocol ring = mRingFit[u8PlayerID];
        if (ring == null || ring.stopped)
            return;
        // append the received bytes to the ring's circular buffer when they fit
        PacketQueue queue = ring.packetQueue;
        byte[] buffer = queue.data;
        int writePos = queue.writePos;
        int readPos = queue.readPos;
        // Data is written only if all of it fits. The strict < keeps at least one slot free, so
        // writePos + 1 == readPos means full.
        if (writePos + 1 != readPos
                && (readPos != writePos || readPos != 0 || pRingData.length < buffer.length)
                && (readPos >= writePos || pRingData.length < buffer.length - writePos + readPos)
                && (readPos <= writePos || pRingData.length < readPos - writePos))
        {
            // Worked wrap example with a 64-byte buffer, readPos 10, writePos 50 and 20 bytes: 20
            // < 64 - 50 + 10 = 24, so it fits. 20 is not < 64 - 50 = 14, so 14 bytes go to
            // positions 50 to 63, 6 go to 0 to 5, and writePos becomes 20 - 14 = 6.
            if (readPos < writePos && pRingData.length < buffer.length - writePos + readPos)
            {
                if (pRingData.length < buffer.length - writePos)
                {
                    System.arraycopy(pRingData, 0, buffer, writePos, pRingData.length);
                    queue.writePos += pRingData.length;
                }
                else
                {
                    System.arraycopy(pRingData, 0, buffer, writePos, buffer.length - writePos);
                    int tail = queue.writePos;
                    System.arraycopy(pRingData, buffer.length - tail, buffer, 0, pRingData.length - (buffer.length - tail));
                    queue.writePos = pRingData.length - (buffer.length - queue.writePos);
                }
            }
            else if (readPos > writePos && pRingData.length < readPos - writePos)
            {
                System.arraycopy(pRingData, 0, buffer, writePos, pRingData.length);
                queue.writePos += pRingData.length;
            }
            else if (readPos == writePos && readPos == 0 && pRingData.length < buffer.length)
            {
                queue.readPos = 0;
                System.arraycopy(pRingData, 0, buffer, 0, pRingData.length);
                queue.writePos = pRingData.length;
            }
        }

        // take complete frames starting with '<' out of the buffer
        byte[] packet;
        do
        {
            packet = null;
            // At least four bytes are needed before looking for a frame. Bytes before the first
            // '<' (0x3c) are discarded, and the scan reads no further than 512 bytes ahead.
            if (ring.packetQueue.available() >= 4)
            {
                int i;
                for (i = 0; i < ring.packetQueue.available(); i++)
                {
                    PacketQueue scan = ring.packetQueue;
                    byte value = 0;
                    if (i >= 0 && i < 512)
                        value = scan.data[(scan.readPos + i) % scan.data.length];
                    if (value == 0x3c)
                        break;
                }
                if (i > 0)
                    ring.packetQueue.poll(i);
                PacketQueue head = ring.packetQueue;
                // The byte after '<' picks the frame length: 18 for 0xba, 20 for 0x51, 0x61 and
                // 0x78, and 12 for 0x55 and 0x65.
                byte frameType = head.data[(head.readPos + 1) % head.data.length];
                int frameLen;
                switch (frameType)
                {
                    case (byte)0xba:
                        frameLen = 18;
                        break;
                    case 0x51:
                    case 0x61:
                    case 0x78:
                        frameLen = 20;
                        break;
                    case 0x55:
                    case 0x65:
                        frameLen = 12;
                        break;
                    default:
                        frameLen = 0;
                        break;
                }
                // With an unknown type one byte, the '<', is dropped so the next pass can find a
                // later frame start. If a known frame is not complete yet, packet stays null and
                // the loop ends.
                if (frameLen == 0 && ring.packetQueue.available() >= 2)
                    ring.packetQueue.poll(1);
                else if (ring.packetQueue.available() >= frameLen)
                    packet = ring.packetQueue.poll(frameLen);
            }
            if (packet != null && packet[0] == 0x3c)
            {
                byte frameCmd = packet[1];
                // The 12-byte frames are acknowledgements, for ring slot 0 (0x55) or sensor slot 1
                // (0x65).
                if (packet.length == 12)
                {
                    if (frameCmd == 0x55)
                        ring.onAckReceived(0, packet);
                    else if (frameCmd == 0x65)
                        ring.onAckReceived(1, packet);
                }
                else if (packet.length == 20 || packet.length == 18)
                {
                    switch (frameCmd)
                    {
                        case (byte)0xba:
                        {
                            // First check: the checksum from byte 0 must match byte 17, or the
                            // frame is only logged and the ring state is left unchanged.
                            byte chk1 = (byte) CalibrationProtocol.checksum(packet, 0, 16);
                            if (chk1 != packet[17])
                            {
                                Log.e("Read SN", StringBuilderUtils.build(chk1, "Checksum Error:chk1:", "chk2:").append(packet[17]).toString());
                            }
                            else if ((byte) CalibrationProtocol.checksum(packet, 2, 15) != packet[16])
                            {
                                // Second check against byte 16 failed: the pending read ends with
                                // phase 2, which Poll_ReadData returns as a one-char status.
                                ring.busy = false;
                                ring.pending = false;
                                ring.phase = 2;
                            }
                            else
                            {
                                // On success, bytes 2 to 13 become the 12-char reply and byte 14
                                // becomes the custom ID read by GetRingCustomID. busy = true lets
                                // Poll_ReadData return the reply.
                                if (ring.charBuffer == null)
                                    ring.charBuffer = new char[12];
                                for (int k = 0; k < 12; k++)
                                    ring.charBuffer[k] = (char) packet[k + 2];
                                ring.pendingByte = packet[14];
                                ring.counter = 0;
                                ring.busy = true;
                                ring.pending = false;
                            }
                        }
                        break;
                        case 0x51:
                            // 0x51 sensor data goes to ring slot 0 and 0x61 goes to sensor slot 1.
                            ring.parseSensorPacket(0, packet);
                            break;
                        case 0x61:
                            ring.parseSensorPacket(1, packet);
                            break;
                        case 0x78:
                        {
                            // XXTEA-decrypt the three UUID words with the key selected by the frame
                            int keyIndex = ((packet[3] & 0xff) << 8 | packet[2] & 0xff) % 20;
                            // Key index example: bytes 2 and 3 of 0x15 and 0x00 give 21 % 20 = 1.
                            // The twelve cipher bytes at 4 to 15 become three little-endian words.
                            byte[] cipher = new byte[12];
                            for (int k = 0; k < 12; k++)
                                cipher[k] = packet[k + 4];
                            int[] words = new int[3];
                            for (int k = 0; k < 12; k += 4)
                            {
                                words[k / 4] = (((cipher[k + 3] & 0xff) << 8 | cipher[k + 2] & 0xff) << 8
                                        | cipher[k + 1] & 0xff) << 8 | cipher[k] & 0xff;
                            }
                            // Key words are indexed with values 0 to 3, so each token must have at
                            // least 16 characters. Only the low 8 bits of each char are used.
                            String keyText = CalibrationProtocol.tokens[keyIndex];
                            int keyLength = keyText.length();
                            char[] keyChars = new char[keyLength];
                            for (int k = 0; k < keyLength; k++)
                                keyChars[k] = keyText.charAt(k);
                            int[] key = new int[keyLength / 4];
                            for (int k = 0; k < keyLength; k += 4)
                            {
                                key[k / 4] = (((keyChars[k + 3] & 0xff) << 8 | keyChars[k + 2] & 0xff) << 8
                                        | keyChars[k + 1] & 0xff) << 8 | keyChars[k] & 0xff;
                            }
                            // Each round works back through words 2 and 1, then word 0, each step
                            // using the word before it and the current sum. The loop ends when sum
                            // wraps back to zero, so the starting value sets how many rounds run.
                            int y = words[0];
                            int sum = 922480543;
                            do
                            {
                                int e = sum >>> 2 & 3;
                                int p;
                                for (p = 2; p > 0; p--)
                                {
                                    int z = words[p - 1];
                                    y = words[p] - ((y ^ sum) + (z ^ key[p & 3 ^ e])
                                            ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                                    words[p] = y;
                                }
                                int z = words[2];
                                y = words[0] - ((y ^ sum) + (key[e ^ p & 3] ^ z)
                                        ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
                                words[0] = y;
                                sum -= -1640531527;
                            } while (sum != 0);
                            // The decoded words become the ring UUID, returned by GetRingUUID.
                            // isConnected needs at least one of them to be non-zero.
                            ring.intBuffer = words;
                        }
                        break;
                        case 0x55:
                            ring.onAckReceived(0, packet);
                            break;
                        case 0x65:
                            ring.onAckReceived(1, packet);
                            break;
                    }
                }
            }
        } while (packet != null);
    }
    /**
     * ORs the key bits of the connected hand (slot 0), joystick (slot 1) and gesture joystick
     * (slot 6), then tests that every bit of key is set. Example: value 0x6 gives true for key 0x2
     * and false for key 0x3. key 0 is always true.
     */
    public boolean GetKeyValue(byte pid,int key)
    {
        if (pid > 1)
            return false;
        int value = 0;
        if (m_blBleDongleConnectStatus[0][pid])
        {
            value = m_GamePad[pid][0].counter;
        }
        if(m_blBleDongleConnectStatus[1][pid])
        {
            value = value | m_GamePad[pid][1].counter;
        }
        if(m_blBleDongleConnectStatus[6][pid])
        {
            value = value | mGestureJSData[pid].GetKeys();
        }
        return (value & key) == key;
    }
    /*
    * Function:GetKeyValueByType
    * Description: 获取按钮的值
    * Calls： 无
    * Calls By: 手游
    * InputParam:
    * OutParam:
    * Return: 按钮的值
    * NOTE: 无
    */
    public boolean GetKeyValueByType(byte pid,int key,byte type)
    {
        if (pid > 1)
            return false;
        int value = 0;
        switch (type)
        {
            case RF_HANDLE_BLE:
                if (m_blBleDongleConnectStatus[0][pid])
                {
                    value = m_GamePad[pid][0].counter;
                }
                if(m_blBleDongleConnectStatus[1][pid])
                {
                    value = value | m_GamePad[pid][1].counter;
                }
                break;
            case RF_KEYPAD_BLE:
                if (m_blBleDongleConnectStatus[4][pid] || m_blBleDongleConnectStatus[5][pid])
                    value = mTWTPad[pid].getKeys();
                break;
            case RF_RING_BLE:
                if (m_blBleDongleConnectStatus[2][pid])
                {
                    // Ring status bits become key bits: 0x04 maps to 0x400, 0x01 to 0x002 and 0x02
                    // to 0x001. Example: statusFlags 0x05 gives 0x402.
                    byte tmpValue = mRingFit[pid].statusFlags[0];
                    if(((tmpValue)&(byte)0x04) == (byte)0x04)
                        value = value | 0x400;
                    if(((tmpValue)&(byte)0x01) == (byte)0x01)
                        value = value | 0x002;
                    if(((tmpValue)&(byte)0x02) == (byte)0x02)
                        value = value | 0x001;
                }
                break;
            case RF_MT_HAND_BLE:
                // Unlike the other cases, the gesture joystick keys are read without checking slot
                // 6.
                value = mGestureJSData[pid].GetKeys();
                break;
        }
        if ((value & key) == key)
            return true;
        return  false;
    }

    public boolean IsTWTKeysPressed(byte pid, int key){
        // Reads the raw keys field, while the ByType methods call getKeys().
        return IsConnectTWTPad(pid) && (mTWTPad[pid].keys & key) == key;
    }

    /**
     * A player counts as having a TWT pad when slot 4 (0x50) or slot 5 (0x60) is set.
     */
    public boolean IsConnectTWTPad(byte pid){
        if(pid > 1)
            return false;
        for(int i = 0; i < C_MAX_TYPE_SUPPORT; i++)
        {
            if(m_blBleDongleConnectStatus[i][pid])
            {
                byte tmpType = (byte)((i+1)<<4);
                if(tmpType == C_DEV_TYPE_TWT_S || tmpType == C_DEV_TYPE_TWT_D)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Payloads shorter than three bytes are ignored. Byte 0 is the low key byte, byte 1 is shifted
     * into the next byte, and byte 2 is stored as battery.
     */
    public void Process_TWTCMD(byte u8PlayerID,byte dual, byte[] pHandData)
    {
        TwtPad enhancedPad = mTWTPad[u8PlayerID];
        if (enhancedPad != null && pHandData.length >= 3)
        {
            enhancedPad.dual = dual;
            int btn = pHandData[0] & 0xff;
            btn |= pHandData[1] << 8;
            enhancedPad.keys = btn;
            byte pedal = pHandData[2];
            enhancedPad.battery = pedal;
        }
    }
    public boolean IsDualTWTPad(byte pid){
        if(pid > 1)
            return false;
        return mTWTPad[pid].dual != 0;
    }

    /**
     * Returns 100 whenever no TWT pad is connected for the player.
     */
    public byte GetTWTBattery(byte pid){

        if(IsConnectTWTPad(pid))
        {
            return mTWTPad[pid].battery;
        }
        return 100;
    }

    public int GetTWTAllKey(byte pid){

        if(IsConnectTWTPad(pid))
        {
            return mTWTPad[pid].keys;
        }
        return 0;
    }

    /**
     * Slots are checked in order: hand, then joystick, then gesture joystick. A later one is read
     * only while the hat is still 15. Example: hand 15 and joystick 2 give 2. Slots of other types
     * never change the result.
     */
    public byte GetHat(byte pid)
    {
        byte hatValue = HAT_NO_DIR;    //默认值为15,无方向
        if (pid > 1)
            return hatValue;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if (!m_blBleDongleConnectStatus[i][pid]) continue;
            switch (((i+1) << 4) & 0xf0)
            {
                case C_DEV_TYPE_HAND:
                    if (hatValue >= HAT_NO_DIR) {
                        hatValue = m_GamePad[pid][0].flagsA;
                    }
                    break;
                case C_DEV_TYPE_JS:
                    if (hatValue >= HAT_NO_DIR) {
                        hatValue = m_GamePad[pid][1].flagsA;
                    }
                    break;
                case C_DEV_MT_JS_TYPE:
                    if (hatValue >= HAT_NO_DIR) {
                        hatValue = mGestureJSData[pid].GetHat();
                    }
                    break;
            }
        }
        return hatValue;
    }
    /*
    * Function:GetHatByType
    * Description: 获取hat的值
    * Calls： 无
    * Calls By: 手游
    * InputParam:
    * OutParam:
    * Return: hat的值
    * NOTE: 无
    */
    public byte GetHatByType(byte pid,byte type)
    {
        byte hatValue = HAT_NO_DIR;    //默认值为15,无方向
        if (pid > 1)
            return hatValue;
        switch (type)
        {
            case RF_HANDLE_BLE:
                if (m_blBleDongleConnectStatus[0][pid]) {
                    hatValue = m_GamePad[pid][0].flagsA;
                }
                if (hatValue >= HAT_NO_DIR) {
                    if (m_blBleDongleConnectStatus[1][pid])
                        hatValue = m_GamePad[pid][1].flagsA;
                }
                break;
            case RF_KEYPAD_BLE:
                if (m_blBleDongleConnectStatus[4][pid] || m_blBleDongleConnectStatus[5][pid]) {

                    // Only the low byte of the keys is used. Left wins over right, and within each
                    // side up wins over down. Example: keys 0x05 (left + up) give HAT_LEFT_UP, 7.
                    // No direction bit leaves 15.
                    byte u32Key = (byte) mTWTPad[pid].keys;
                    if ((u32Key & TWT_KEY_LEFT) == TWT_KEY_LEFT)
                    {
                        if((u32Key&TWT_KEY_UP) == TWT_KEY_UP)
                            hatValue = HAT_LEFT_UP;
                        else if((u32Key & TWT_KEY_DN) == TWT_KEY_DN)
                            hatValue = HAT_LEFT_DOWN;
                        else
                            hatValue = HAT_LEFT;
                    }
                    else if ((u32Key & TWT_KEY_RIGHT) == TWT_KEY_RIGHT)
                    {
                        if((u32Key&TWT_KEY_UP) == TWT_KEY_UP)
                            hatValue = HAT_RIGHT_UP;
                        else if((u32Key & TWT_KEY_DN) == TWT_KEY_DN)
                            hatValue = HAT_RIGHT_DOWN;
                        else
                            hatValue = HAT_RIGHT;
                    }
                    else if ((u32Key & TWT_KEY_UP) == TWT_KEY_UP)
                    {
                        hatValue = HAT_UP;
                    }
                    else if ((u32Key & TWT_KEY_DN) == TWT_KEY_DN)
                    {
                        hatValue = HAT_DOWN;
                    }
                }
                break;
            case RF_MT_HAND_BLE:
                if (m_blBleDongleConnectStatus[6][pid]) {
                    hatValue = mGestureJSData[pid].GetHat();
                }
                break;
        }
        return hatValue;
    }
    /**
     * Reads only the hand, joystick and gesture slots, in the same order and with the same
     * first-below-15 rule as GetHat.
     */
    public byte GetHatWithoutTWT(byte pid)
    {
        byte hatValue = HAT_NO_DIR;    //默认值为15,无方向
        if (pid > 1)
            return hatValue;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            switch (((i+1) << 4)&0xf0)
            {
                case C_DEV_TYPE_HAND:
                    if (hatValue >= HAT_NO_DIR) {
                        hatValue = m_GamePad[pid][0].flagsA;
                    }
                    break;
                case C_DEV_TYPE_JS:
                    if (hatValue >= HAT_NO_DIR) {
                        hatValue = m_GamePad[pid][1].flagsA;
                    }
                    break;
                case C_DEV_MT_JS_TYPE:
                    if (hatValue >= HAT_NO_DIR) {
                        hatValue = mGestureJSData[pid].GetHat();
                    }
                    break;
            }
        }
        return hatValue;
    }

    /**
     * pid is not range-checked here, so it must be 0 or 1. ORs key bits from every connected
     * device except the TWT pads, with ring status mapped as in GetKeyValueByType.
     */
    public int GetAllKeyWithoutTWT(byte pid)
    {
        int res=0;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT; i++)
        {
            if (!m_blBleDongleConnectStatus[i][pid])
                continue;

            switch (((i+1) << 4) & 0xf0)
            {
                case C_DEV_TYPE_HAND:
                    res |= m_GamePad[pid][0].counter;
                    break;
                case C_DEV_TYPE_JS:
                    res |= m_GamePad[pid][1].counter;
                    break;

                case C_DEV_TYPE_TWT_D:
                case C_DEV_TYPE_TWT_S:
                    break;
                case C_DEV_TYPE_RING:
                {
                    byte tmpValue = mRingFit[pid].statusFlags[0];
                    if(((tmpValue)&(byte)0x04) == (byte)0x04)
                        res |= 0x400;
                    if(((tmpValue)&(byte)0x01) == (byte)0x01)
                        res |= 0x002;
                    if(((tmpValue)&(byte)0x02) == (byte)0x02)
                        res |= 0x001;
                }
                break;
                case C_DEV_MT_JS_TYPE:
                    res |= mGestureJSData[pid].GetKeys();
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Same sources as GetKeyValue(pid, key), but returns the combined bits instead of testing
     * them. Returns 0 for pid above 1.
     */
    public int GetKeyValue(byte pid)
    {
        int res=0;
        if (pid > 1)
            return 0;
        if (m_blBleDongleConnectStatus[0][pid])
        {
            res = res | m_GamePad[pid][0].counter;
        }
        if (m_blBleDongleConnectStatus[1][pid])
        {
            res = res | m_GamePad[pid][1].counter;
        }
        if(m_blBleDongleConnectStatus[6][pid])
        {
            res = res | mGestureJSData[pid].GetKeys();
        }
        return res;
    }
    /*****************************************************************************
     函 数 名: GetKeyValueByType
     功能描述  : 获取按键与对应的手柄类型
     输入参数  *************************************************************************/
    public int GetKeyValueByType(byte pid,byte type)
    {
        if (pid > 1)
            return -1;
        int res=0;
        switch (type)
        {
            case RF_HANDLE_BLE:
                if (m_blBleDongleConnectStatus[0][pid])
                    res = res | m_GamePad[pid][0].counter;
                if (m_blBleDongleConnectStatus[1][pid])
                    res = res | m_GamePad[pid][1].counter;
                break;
            case RF_KEYPAD_BLE:
                if (m_blBleDongleConnectStatus[4][pid] || m_blBleDongleConnectStatus[5][pid])
                    res = mTWTPad[pid].getKeys();
                break;
            case RF_RING_BLE:
            {
                if (m_blBleDongleConnectStatus[2][pid])
                {
                    byte tmpValue = mRingFit[pid].statusFlags[0];
                    if(((tmpValue)&(byte)0x04) == (byte)0x04)
                        res |= 0x400;
                    if(((tmpValue)&(byte)0x01) == (byte)0x01)
                        res |= 0x002;
                    if(((tmpValue)&(byte)0x02) == (byte)0x02)
                        res |= 0x001;
                }
            }
            break;
            case RF_MT_HAND_BLE:
                res |= mGestureJSData[pid].GetKeys();
                break;
        }
        return res;
    }
    /*****************************************************************************
     函 数 名: GetAcc
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public int[] GetAcc(byte pid)
    {
        int[] Xyz = new int[3];
        Xyz[0] = 0;
        Xyz[1] = 0;
        Xyz[2] = 0;
        boolean within_range = false;

        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);

            switch (type&0xf0)
            {
                case C_DEV_TYPE_RING:
                    Xyz = mRingFit[pid].axisRaw[0];
                    within_range = true;
                    break;
            }
        }
        if(!within_range)
            return null;
        return Xyz;
    }

    /**
     * Slots are checked in order, so with both a ring (slot 2) and a gesture joystick (slot 6)
     * connected, the gesture values win. Returns null when neither is connected.
     */
    public float[] GetAcc_fl(byte pid)
    {
        float[] Xyz = new float[3];
        boolean within_range = false;

        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);

            switch (type&0xf0)
            {
                case C_DEV_MT_JS_TYPE:
                    Xyz = mGestureJSData[pid].Get3AxisAcc();
                    within_range = true;
                    break;
                case C_DEV_TYPE_RING:
                    Xyz = mRingFit[pid].scaledAxes[0];
                    within_range = true;
                    break;
            }
        }
        if(!within_range)
            return null;
        return Xyz;
    }
    /**
     * Decoded reply layout from AnalysePSData: bytes 1 to 6 are the MAC, byte 7 is the customer ID
     * and bytes 8 to 19 are the 12-byte serial. MAC and customer ID are stored even when the
     * serial is then rejected.
     */
    public void Process_MacSN(byte[] data)
    {
        byte[] tmpBuf = AnalysePSData(data, data.length);		// JNI计算
        if (tmpBuf != null) {
            m_u8Mac = Arrays.copyOfRange(tmpBuf,1,7);
            m_u8CustomerID = tmpBuf[7];
            byte[] tmpSN = Arrays.copyOfRange(tmpBuf,8,20);
            int i = 0;
            for (; i < 12;i++)
            {
                if(tmpSN[i] == 0)
                {
                    // A zero byte in the serial marks it as incomplete. Calls one to eight return
                    // without storing it; from the ninth on the loop breaks and the serial is
                    // accepted as it is.
                    ++m_u8ReadMacSNRetryTime;
                    if(m_u8ReadMacSNRetryTime <= 8)
                        return;
                    break;
                }
            }
            dataBuffer = Arrays.copyOf(tmpBuf,tmpBuf.length);
            m_u8SN = tmpSN;
            m_blBleMacSnAsk = true;
        }
    }

    /**
     * Sends only when sendTimes is 0, so a caller counting down sends one heartbeat per cycle. The
     * packet is 16 bytes: the heartbeat code, the game type and zero padding.
     */
    public final void Send_BleAck(byte sendTimes)
    {
        if(sendTimes != 0)
            return;
        byte[] sendData = new byte[16];
        Arrays.fill(sendData,(byte)0x00);
        sendData[0] = C_USB_HEARTBEAT;
        sendData[1] = m_u8GameType;
        Bleusb_sendData(sendData);
    }
    public void SetDeviceFlag(int i32Flag)         //与安卓之间的交互
    {
        m_i32DeviceFlag = i32Flag;
        m_i32DeviceFlagSendCnt = 0;
    }
    /**
     * Values above -30 and repeats of the current value are ignored. Values below -100 are clamped
     * to -101. Examples: -120 is stored as -101 and -60 as -60. An accepted value raises
     * m_blSendRssi and zeroes m_u8RssiSendTime.
     */
    public void SetCnnRssi(int rsi)
    {

        if(rsi > -30 || rsi == m_s8CnntMaxRssi)
            return;
        if(rsi < -100)
            m_s8CnntMaxRssi = -101;
        else
        {
            m_s8CnntMaxRssi = (byte)rsi;
        }
        m_u8RssiSendTime = 0;
        m_blSendRssi = true;
    }
    public final boolean Send_ConnectMaxRssi(byte maxRsi)
    {
        byte[] senddata = new byte[5];
        senddata[0] = C_USB_CNN_RSI_SET;
        senddata[1] = (byte)0xaa;
        senddata[2] = (byte)0xc9;
        senddata[3] = maxRsi;
        // The fifth byte is the bitwise complement of the threshold, so the receiver can check it.
        // Example: -60 (0xC4) is followed by 0x3B.
        senddata[4] = (byte)(~maxRsi);
        return Bleusb_sendData(senddata);
    }
    /*****************************************************************************
     函 数 名: Ring_SetAxisMode
     功能描述  :  环数据
     输入参数  *************************************************************************/
    public void Ring_SetAxisMode(int index, boolean value)
    {
        if (index > mRingFit.length - 1)
            return;
        // Index 0 of flagLow belongs to the ring; Sensor_SetAxisMode below sets index 1 for the
        // sensor.
        mRingFit[index].flagLow[0] = value;
    }

    /*****************************************************************************
     函 数 名: Sensor_SetAxisMode
     功能描述  :  环数据
     输入参数  *************************************************************************/
    public void Sensor_SetAxisMode(int index, boolean value)
    {
        if (index > mRingFit.length - 1)
            return;
        mRingFit[index].flagLow[1] = value;
    }

    /**
     * Acts per connected slot of the player: ring and gesture joystick slots apply the level,
     * other types do nothing. pid must be 0 or 1 because the table is read before any range check.
     */
    public void SetMotor(int pid, int level)
    {
        for (int i = 0; i < C_MAX_TYPE_SUPPORT; i++)
        {
            if (!m_blBleDongleConnectStatus[i][pid])
                continue;

            switch (((i+1) << 4) & 0xf0)
            {
                case C_DEV_TYPE_HAND:
                    break;
                case C_DEV_TYPE_JS:
                    break;
                case C_DEV_TYPE_RING:
                {
                    if (pid > mRingFit.length - 1)
                        return;
                    // The raw level is compared with the stored mode before masking, and only the
                    // low two bits are stored. Example: level 6 stores 2 and sets dirty so the
                    // ring state is sent again.
                    byte level2 = (byte)level;
                    if(mRingFit[pid].modeBits[0] != level2)
                    {
                        level2 = (byte)(level2&0x03);
                        mRingFit[pid].modeBits[0] = level2;
                        mRingFit[pid].dirty = 1;
                    }
                }
                break;
                case C_DEV_TYPE_TWT_S:
                    break;
                case C_DEV_MT_JS_TYPE:
                    if (pid > 1)
                        return;
                    mGestureJSData[pid].SetMotor(level);
                default:
                    break;
            }
        }
    }
    /**
     * The loop runs once per connected slot of the player, so nothing happens without a connected
     * device. The chosen type's action repeats for each connected slot.
     */
    public void SetMotorWithType(int pid, int level,byte type)
    {
        for (int i = 0; i < C_MAX_TYPE_SUPPORT; i++)
        {
            if (!m_blBleDongleConnectStatus[i][pid])
                continue;
            switch (type)
            {
                case RF_RING_BLE:
                {
                    if (pid > mRingFit.length - 1)
                        return;
                    byte level2 = (byte)level;
                    if(mRingFit[pid].modeBits[0] != level2)
                    {
                        level2 = (byte)(level2&0x03);
                        mRingFit[pid].modeBits[0] = level2;
                        mRingFit[pid].dirty = 1;
                    }
                }
                break;
                case RF_MT_HAND_BLE:
                    if (pid > 1)
                        return;
                    mGestureJSData[pid].SetMotor(level);
                    break;
            }
        }
    }
    /**
     * Same rule as the ring motor, applied to mode index 1 of the sensor.
     */
    public void SetSensorMotor(int index, int level)
    {
        if (index > mRingFit.length - 1)
            return;
        byte level2 = (byte)level;
        if(mRingFit[index].modeBits[1] != level2)
        {
            level2 = (byte)(level2&0x03);
            mRingFit[index].modeBits[1] = level2;
            mRingFit[index].dirty = 1;
        }
    }

    /**
     * Always returns six values, all zero unless a joystick (slot 1) is connected, in which case
     * its channels 0 to 5 are copied.
     */
    public int[] GetXYZ(byte pid)
    {
        int[] Xyz = new int[6];
        Xyz[0] = 0;
        Xyz[1] = 0;
        Xyz[2] = 0;
        Xyz[3] = 0;
        Xyz[4] = 0;
        Xyz[5] = 0;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);
            switch (type&0xf0)
            {
                case C_DEV_TYPE_JS:
                    Xyz[0] = m_GamePad[pid][1].channel0;
                    Xyz[1] = m_GamePad[pid][1].channel1;
                    Xyz[2] = m_GamePad[pid][1].channel2;
                    Xyz[3] = m_GamePad[pid][1].channel3;
                    Xyz[4] = m_GamePad[pid][1].channel4;
                    Xyz[5] = m_GamePad[pid][1].channel5;
                    break;
                case C_DEV_TYPE_HAND:
                    break;
            }
        }
        return Xyz;
    }
    /**
     * Returns joystick channels 3 to 5, or null when no joystick is connected for the player.
     */
    public int[] GetRXYZ(byte pid)
    {
        int[] Xyz = new int[3];
        Xyz[0] = 0;
        Xyz[1] = 0;
        Xyz[2] = 0;
        boolean within_range = false;

        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);
            switch (type&0xf0)
            {
                case C_DEV_TYPE_JS:
                    Xyz[0] = m_GamePad[pid][1].channel3;
                    Xyz[1] = m_GamePad[pid][1].channel4;
                    Xyz[2] = m_GamePad[pid][1].channel5;
                    within_range = true;
                    break;
                case C_DEV_TYPE_HAND:
                    break;
            }
        }
        if(!within_range)
            return null;
        return Xyz;
    }
    /*****************************************************************************
     函 数 名: GetExitKey
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public boolean GetExitKey(int index)
    {
        if (index > mRingFit.length - 1)
            return false;
        // Bit 0x40 of the ring status byte is reported as the exit key; IsRingStill tests bit 0x20
        // of the same byte.
        if( (mRingFit[index].statusFlags[0] & 0x40) == 0x40)
            return true;
        return false;
    }
    /*****************************************************************************
     函 数 名: IsRingStill
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public boolean IsRingStill(int index)
    {
        if (index > mRingFit.length - 1)
            return false;
        if( (mRingFit[index].statusFlags[0] & 0x20) == 0x20)
            return true;
        return false;
    }
    /**
     * Only gesture joystick slots react; audio is played once per connected gesture slot.
     */
    public void SetVoice(int pid,byte level)
    {
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);
            switch (type&0xf0)
            {
                case C_DEV_MT_JS_TYPE:
                    if (pid > 1)
                        return;
                    mGestureJSData[pid].PlayAudio(level);
                    break;
            }
        }
    }
    /**
     * The first connected slot in order decides: hand, joystick, ring, TWT pads, then gesture
     * joystick. Example: a player with a ring and a gesture joystick gets the ring's
     * thresholds[0]. Returns 100 with nothing connected.
     */
    public byte GetBattery(byte pid)
    {
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);
            switch (type&0xf0)
            {
                case C_DEV_TYPE_HAND:
                    return  m_GamePad[pid][0].flagsB;
                case C_DEV_TYPE_JS:
                    return m_GamePad[pid][1].flagsB;
                case C_DEV_TYPE_RING:
                    return  mRingFit[pid].thresholds[0];
                case C_DEV_TYPE_TWT_S:
                case C_DEV_TYPE_TWT_D:
                    return mTWTPad[pid].battery;
                case C_DEV_MT_JS_TYPE:
                    return mGestureJSData[pid].GetBatteryPercent();
            }
        }
        return 100;
    }
    /**
     * Returns 100 for pid above 1, an unknown type or a disconnected device. For RF_HANDLE_BLE the
     * hand battery comes before the joystick battery.
     */
    public byte GetBatteryByType(byte pid,byte type)
    {
        if(pid > 1)
            return 100;
        switch (type)
        {
            case RF_HANDLE_BLE:
            {
                if(m_blBleDongleConnectStatus[0][pid])
                    return  m_GamePad[pid][0].flagsB;
                else if(m_blBleDongleConnectStatus[1][pid])
                    return m_GamePad[pid][1].flagsB;
                break;
            }
            case RF_KEYPAD_BLE:
            {
                if(m_blBleDongleConnectStatus[4][pid] || m_blBleDongleConnectStatus[5][pid])
                    return mTWTPad[pid].battery;
                break;
            }
            case RF_RING_BLE:
            {
                if(m_blBleDongleConnectStatus[2][pid])
                    return mRingFit[pid].thresholds[0];
                break;
            }
            case RF_MT_HAND_BLE:
            {
                if(m_blBleDongleConnectStatus[6][pid])
                    return mGestureJSData[pid].GetBatteryPercent();
                break;
            }
            default:
                break;
        }
        return 100;
    }
    /**
     * Ring angles are copied into a new array, but the gesture joystick's array is returned as it
     * is. With both connected, the later gesture slot wins.
     */
    public float[] GetPosture_fl(byte pid)
    {
        float[] values = new float[3];
        boolean within_range = false;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);
            switch (type&0xf0)
            {

                case C_DEV_TYPE_RING:
                    float[] angles = mRingFit[pid].scaledValues[0];
                    values = new float[3];
                    values[0] = angles[0];
                    values[1] = angles[1];
                    values[2] = angles[2];
                    within_range = true;
                    break;
                case C_DEV_MT_JS_TYPE:
                {
                    values = mGestureJSData[pid].GetAngle();
                    within_range = true;
                }
                break;
            }
        }
        if(!within_range)
            return null;
        return values;
    }

    /**
     * Copies the ring's first three rawValues, the same values read by GetRollAngle, GetPitchAngle
     * and GetYawAngle, or returns null without a ring.
     */
    public int[] GetPosture(byte pid)
    {
        int[] values = new int[3];
        boolean within_range = false;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT;i++)
        {
            if(!m_blBleDongleConnectStatus[i][pid])
                continue;
            byte type = (byte)((i+1) << 4);
            switch (type&0xf0)
            {

                case C_DEV_TYPE_RING:
                    values = new int[3];
                    values[0] = mRingFit[pid].rawValues[0][0];
                    values[1] = mRingFit[pid].rawValues[0][1];
                    values[2] = mRingFit[pid].rawValues[0][2];
                    within_range = true;
                    break;
            }
        }
        if(!within_range)
            return null;
        return values;
    }
    /*****************************************************************************
     函 数 名: GetPitchAngle
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public int GetPitchAngle(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].rawValues[0][1];
    }
    /*****************************************************************************
     函 数 名: GetYawAngle
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public int GetYawAngle(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].rawValues[0][2];
    }
    /*****************************************************************************
     函 数 名: GetRollAngle
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public int GetRollAngle(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].rawValues[0][0];
    }
    /*****************************************************************************
     函 数 名: GetPressure
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public int GetPressure(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].levels[0];
    }
    /*****************************************************************************
     函 数 名: GetBatteryPrecent
     功能描述  : 环数据
     输入参数  *************************************************************************/
    public byte GetBatteryPrecent(int index)
    {
        if (index > mRingFit.length - 1)
            return 100;
        return mRingFit[index].thresholds[0];
    }
    public boolean IsSensorStill(int index)
    {
        if (index > mRingFit.length - 1)
            return false;
        if( (mRingFit[index].statusFlags[1] & 0x20) == 0x20)
            return true;
        return false;
    }

    /**
     * No range check. The result is null until a 0x78 frame has been decoded for that ring.
     */
    public int[] GetRingUUID(int index)
    {
        return mRingFit[index].intBuffer;
    }
    public int GetRingCustomID(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].pendingByte;
    }

    public void SetCabliration(int index, boolean isEnable)
    {
        if (index > mRingFit.length - 1)
            return;
        // Index 0 of activeFlags is the ring; SetSensorCabliration below sets index 1 for the
        // sensor.
        mRingFit[index].activeFlags[0] = isEnable;
    }

    public void SetSensorCabliration(int index, boolean isEnable)
    {
        if (index > mRingFit.length - 1)
            return;
        mRingFit[index].activeFlags[1] = isEnable;
    }



    /**
     * Device type ((slot + 1) << 4, e.g. C_DEV_TYPE_HAND) of the first connected slot for the
     * player, or C_DEV_TYPE_NULL when nothing is connected.
     */
    public byte GetHandType(byte pid)
    {
        if (pid < 0 || pid > 1)
            return C_DEV_TYPE_NULL;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT; i++)
        {
            if (m_blBleDongleConnectStatus[i][pid])
                return (byte)((i + 1) << 4);
        }
        return C_DEV_TYPE_NULL;
    }

    /** Number of connected devices over all slots and both players. */
    public int GetConnectDeviceNumber()
    {
        int count = 0;
        for (int i = 0; i < C_MAX_TYPE_SUPPORT; i++)
        {
            for (int pid = 0; pid < 2; pid++)
            {
                if (m_blBleDongleConnectStatus[i][pid])
                    count++;
            }
        }
        return count;
    }

    /**
     * True only after a non-zero UUID has been decoded and the latest 0xa0 status marked the ring
     * ready.
     */
    public boolean isConnected(int index)
    {
        if (index > mRingFit.length - 1)
            return false;
        if(mRingFit[index].intBuffer == null || (mRingFit[index].intBuffer[0] == 0
                && mRingFit[index].intBuffer[1] == 0 && mRingFit[index].intBuffer[2] == 0))
            return false;
        return mRingFit[index].ready;
    }



    /*****************************************************************************
     函 数 名: GetSensorBatteryPrecent
     功能描述  : Sensor数据
     输入参数  *************************************************************************/
    public byte GetSensorBatteryPrecent(int index)
    {
        if (index > mRingFit.length - 1)
            return 100;
        return mRingFit[index].thresholds[1];
    }
    /*****************************************************************************
     函 数 名: GetSensorExitKey
     功能描述  : Sensor数据
     输入参数  *************************************************************************/
    public boolean GetSensorExitKey(int index)
    {
        if (index > mRingFit.length - 1)
            return false;
        if( (mRingFit[index].statusFlags[1] & 0x40) == 0x40)
            return true;
        return false;
    }
    /*****************************************************************************
     函 数 名: GetSensorPitchAngle
     功能描述  : Sensor数据
     输入参数  *************************************************************************/
    public int GetSensorPitchAngle(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].rawValues[1][1];
    }
    /*****************************************************************************
     函 数 名: GetSensorYawAngle
     功能描述  : Sensor数据
     输入参数  *************************************************************************/
    public int GetSensorYawAngle(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].rawValues[1][2];
    }
    /*****************************************************************************
     函 数 名: GetSensorRollAngle
     功能描述  : Sensor数据
     输入参数  *************************************************************************/
    public int GetSensorRollAngle(int index)
    {
        if (index > mRingFit.length - 1)
            return 0;
        return mRingFit[index].rawValues[1][0];
    }

    /**
     * An out-of-range index gets a new zero array; otherwise the ring's own scaledAxes[0] array is
     * returned.
     */
    public float[] Get3AxisAcc_fl(int index)
    {
        float[] Xyz = new float[3];
        if (index > mRingFit.length - 1)
            return Xyz;
        return mRingFit[index].scaledAxes[0];
    }

    public float[] GetSensor3AxisAcc_fl(int index)
    {
        float[] Xyz = new float[3];
        if (index > mRingFit.length - 1)
            return Xyz;
        return mRingFit[index].scaledAxes[1];
    }

    /**
     * Packet: command, customer ID, then the serial bytes. m_blWriteRet stays false until
     * Process_WriteSNAck handles the 0xc1 reply.
     */
    public boolean Send_WriteSN(byte customID,byte[] u8SN)
    {
        byte[] sendData = new byte[u8SN.length + 2];
        Arrays.fill(sendData,(byte)0x00);
        sendData[0] = (byte)C_USB_WRITE_SN;
        sendData[1] = customID;
        System.arraycopy(u8SN,0,sendData,2,u8SN.length);
        m_blWriteRet = false;
        return Bleusb_sendData(sendData);
    }
    public final boolean Send_ReadMacSNAsk()
    {
        byte[] sendData = new byte[4];
        Arrays.fill(sendData,(byte)0x00);
        sendData[0] = (byte)C_USB_READ_MAC_SN;
        sendData[1] = m_u8GameType;
        return Bleusb_sendData(sendData);
    }
    public void Process_WriteSNAck(byte[] snData)
    {
        // Reply layout: byte 1 is the customer ID and bytes 2 to 13 are the 12-byte serial that
        // was stored.
        m_u8CustomerID = snData[1];
        m_u8SN = Arrays.copyOfRange(snData,2,14);
        m_blWriteRet = true;
    }
    public boolean Send_ExitGame()
    {
        byte[] sendData = new byte[4];
        Arrays.fill(sendData,(byte)0x00);
        sendData[0] = (byte)C_USB_EXIT_GAME_CMD;
        sendData[1] = m_u8GameType;
        return Bleusb_sendData(sendData);
    }
    public boolean IsAskResetDongle()
    {
        return m_blAskResetDongle;
    }
    public void ResetDongleing()
    {
        m_blAskResetDongle = false;
    }
    public String GetMac()
    {
        // Returns null until Process_MacSN has stored a MAC; the six bytes are formatted by
        // USB_JS_Dongle.printHexBinary.
        return (m_u8Mac != null) ? USB_JS_Dongle.printHexBinary(m_u8Mac) : null;
    }
    public String GetSN()
    {
        String str = null;
        // Uses the platform default charset; null until a serial has been read or written.
        if (m_u8SN != null)
            str = new String(m_u8SN);
        return str;
    }
    public final boolean SendSetDeviceFlag()
    {
        byte[] sendData = new byte[4];
        Arrays.fill(sendData,(byte)0x00);
        int tmp = 0;
        sendData[0] = C_USB_DEVICE_ENABLE_CMD;
        // Example: flag 0x0123 is sent as bytes 0x01 and 0x23 after the command byte.
        tmp = (m_i32DeviceFlag>>8)&0xff;
        sendData[1] = (byte)tmp;
        sendData[2] = (byte)(m_i32DeviceFlag&0xff);
        return Bleusb_sendData(sendData);
    }
    public byte GetCustomerID()
    {
        return m_u8CustomerID;
    }
    /**
     * Returns the stored reply once one has been accepted. Otherwise it sends a read request and
     * returns null, so callers poll until data arrives.
     */
    public byte[] MacAndSNData()
    {
        if(m_blBleMacSnAsk || dataBuffer != null)
            return dataBuffer;
        else
            Send_ReadMacSNAsk();
        return null;
    }
    /**
     * Returns true without sending when exiting or when the input is null. Returns false for an
     * empty array, a dropped lock, a send already running, a lock held elsewhere, or a failed
     * transfer. tryLock does not wait, so competing callers fail at once.
     */
    public boolean Bleusb_sendData(byte[] sendBytes)
    {

        if(m_blExit)
            return true;
        if (m_Sendlock == null)
            return false;
        if (sendBytes == null)
            return true;
        int size = sendBytes.length;
        if (size == 0) {
            return false;
        }

        byte[] txData = Arrays.copyOfRange(sendBytes, 0, sendBytes.length);
        try {
            if (m_bIsSending)
                return false;
            if (!m_Sendlock.tryLock())
                return false;
            m_bIsSending = true;
            if (usbDeviceConnection != null && usbEndpoint_OUT != null)
            {
                // Bulk transfer with a 20 ms timeout; a non-negative result counts as success and
                // clears the error count.
                int ret = usbDeviceConnection.bulkTransfer(usbEndpoint_OUT, txData, txData.length, 20);
                if (ret >= 0)
                {
                    m_u8SendErrTimes = 0;
                    if(m_Sendlock != null)
                        m_Sendlock.unlock();
                    m_bIsSending = false;
                    m_u8SendIdleTime = 0;
                    return true;
                }
                else
                {
                    if(m_Sendlock != null)
                        m_Sendlock.unlock();
                    Log.e(TAG, "DFJY USB Send Error: len:" + txData.length + "\r\n");
                    ++m_u8SendErrTimes;
                    // The 51st consecutive failure sets the reset request read by IsAskResetDongle
                    // and cleared by ResetDongleing, then restarts the count.
                    if(m_u8SendErrTimes > 50)
                    {
                        Log.e(TAG,"send time over,ask reset dongle\r\n");
                        m_u8SendErrTimes = 0;
                        m_blAskResetDongle = true;
                    }
                }
            } else {
                if(m_Sendlock != null)
                    m_Sendlock.unlock();
            }
        } catch (Exception e) {
            if(m_Sendlock != null)
                m_Sendlock.unlock();
            e.printStackTrace();
        }
        // Reached on every failure path after the busy check, so the busy flag is cleared again.
        m_bIsSending = false;
        return false;
    }

    public boolean isSensorConnected(int index)
    {
        if (index > mRingFit.length - 1)
            return false;
        if( (mRingFit[index].statusFlags[0] & 0x80) == 0x80)
            return true;
        return false;
    }

    public void SetGameMode(byte u8GameMode) {

        // Applies the game mode to both gesture joysticks.
        for(int i = 0; i < 2; i++)
        {
            if(mGestureJSData[i] != null)
                mGestureJSData[i].SetGameMode(u8GameMode);
        }
    }
    public boolean EnableDoublePlayer(boolean isEnable)
    {
        // Always returns false whatever is passed.
        return false;
    }
    public void SetGameType(byte pid)
    {
        // The stored byte is sent as byte 1 of the heartbeat, exit-game and MAC/SN read commands.
        m_u8GameType = pid;
    }


    /**
     * True when any slot of the given family is connected for the player; false for pid above 1 or
     * an unknown type.
     */
    public boolean isConnectByType(byte pid,byte type)
    {
        if(pid > 1)
            return false;
        switch (type)
        {
            case RF_HANDLE_BLE:
            {
                if(m_blBleDongleConnectStatus[0][pid])
                    return true;
                else if(m_blBleDongleConnectStatus[1][pid])
                    return true;
                break;
            }
            case RF_KEYPAD_BLE:
            {
                if(m_blBleDongleConnectStatus[4][pid] || m_blBleDongleConnectStatus[5][pid])
                    return true;
                break;
            }
            case RF_RING_BLE:
            {
                if(m_blBleDongleConnectStatus[2][pid])
                    return true;
                break;
            }
            case RF_MT_HAND_BLE:
            {
                if(m_blBleDongleConnectStatus[6][pid])
                    return true;
                break;
            }
            default:
                break;
        }
        return false;
    }
	
	public  native String stringFromJNI();
	
    /**
     * Allocated as 32 bytes in the constructor.
     */
    private byte[] m_u8SendBuffer;
	
	/**
	 * Native transform used by Process_RecivieData on short payloads: it takes the three dongle
	 * bytes, the MAC (or random bytes), the payload and its length, and returns the new payload or
	 * null.
	 */
	public native byte[] CalcUSBPWD(byte[] aberData, byte[] filterData, byte[] key,int size);
	
	/**
	 * Native decoder of a 0xc0 MAC/SN reply, used by Process_MacSN; a null result leaves the
	 * stored state unchanged.
	 */
	public native byte[] AnalysePSData(byte[] sendData,int size);


}

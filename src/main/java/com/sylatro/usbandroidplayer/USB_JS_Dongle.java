/*
 * Connects an Android app to one of three kinds of USB game-controller receiver and exposes
 * per-player input through one facade. initialize registers mUsbReceiver for permission, attach
 * and detach broadcasts, runs scanUSBDevice once and starts a 300 ms poll timer. Scanning matches
 * product and vendor pairs through IsUserID, opens the device and claims its interfaces, then
 * either hands the connection to a BleUSBDongle or starts UsbReadTask threads. For the BLE dongle
 * most getters and setters delegate to that BleUSBDongle. For the other two types, reports handed
 * to Process_ReceviedData or Process_NJRecivieData fill two-slot arrays indexed by player 0 or 1,
 * and the getters read those arrays back.
 */
package com.sylatro.usbandroidplayer;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class USB_JS_Dongle {
	/**
	 * Used both for the PendingIntent passed to requestPermission and for the IntentFilter in
	 * initialize, so the user's permission answer is delivered to mUsbReceiver.
	 */
	private static final String ACTION_USB_PERMISSION = "com.Android.USBJSDONGLE.USB_PERMISSION";
	/**
	 * Return codes of IsUsbConnect: -1 after three or more permission requests, 0 when not
	 * connected, 1 when connected.
	 */
	public static final int C_PERMSSION_IS_DISABLE = -1;
	public static final int C_USB_DISCCONECTED =0;
	public static final int C_USB_CONNECTED = 1;
	public static final int C_USB_UNKOWN_ERROR = -20;
	public static final byte CALIBRATION_INIT_RESULTS = 20;
	
	final static String TAG = USB_JS_Dongle.class.getSimpleName();
	/**
	 * The interface and endpoint arrays are reallocated by scanUSBDevice per dongle type: BLE uses
	 * one interface and one IN endpoint, NJ1 uses three of each, DF1 uses three interfaces and two
	 * IN endpoints. Disconnect_Device releases interfaces according to that same layout.
	 */
	private UsbManager usbManager;
	private UsbDevice usbDevice;
	UsbDeviceConnection usbDeviceConnection;
	UsbInterface[] usbInterface;
	UsbEndpoint[] usbEndpoint_IN;
	UsbEndpoint usbEndpoint_OUT;
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	private Application mContext;
	private Handler mHandler;
	private PendingIntent intent;
	public PendingIntent mPermissionIntent;
	/**
	 * Sized by scanUSBDevice: 32 bytes for a BLE dongle and 16 bytes for the other two types.
	 */
	byte[] m_u8SendDataBuf;
	/**
	 * One of C_DF1_DONGLE, C_NJ1_DONGLE or C_BLE_DONGLE, set by scanUSBDevice. It selects between
	 * delegating to mBleUsbDongle and reading the local per-player arrays.
	 */
	private byte m_u8DongleType = 0;

	public BleUSBDongle mBleUsbDongle = null;

	private TimerTask mTimerTask = null ;
	private TimerTask mInitialTimerTask = null ;
	private TimerTask mTimerReScanTask = null ;
	private Timer mTimer = null;
	private Timer mInitialTimer = null;
	private Timer mTimerReScan = null ;

	/**
	 * Gate for scanUSBDevice. Disconnect_Device clears it and Reconnect_UsbDevice sets it again,
	 * so no scan connects anything in between.
	 */
	boolean mblEnableConnect = true;
	/**
	 * Set true only after scanUSBDevice has opened the device and claimed its interfaces.
	 * Disconnect_Device and IsUsbConnect use it to decide whether a connection exists.
	 */
	Boolean mblConnected=false;
	/**
	 * Per-player device kind taken from the high nibble of report byte 13 (3 gun, 4 ring, 5
	 * standard sensor), or forced to 1 by NJ reports and to 4 by ring packets. Zero means no
	 * report has been seen, and several getters then return null or zeros.
	 */
	private byte[] m_u8ConnectType = {0,0};
	/*************
	 * GUN IS TYPE 3
	 ************/

	private int[] m_i32Keys = {0,0};
	/**
	 * 0x0F is the no-direction hat value (HAT_NO_DIR), so both players start centred.
	 */
	byte[] m_u8Hat = {0x0F,0x0F};
	int[] m_s16X = {0,0};
	int[] m_s16Y = {0,0};
	/**
	 * These modified flags are set only when an incoming report changes a stored value, not on
	 * every report.
	 */
	boolean[] m_blKeysModified = {false,false};

	/***********for joystick**********/
	int[] m_s16JoyStickZ = {0,0};
	int[] m_s16JoyStickRx = {0,0};
	int[] m_s16JoyStickRy = {0,0};
	int[] m_s16JoyStickRz = {0,0};
	boolean[] m_blJoyStickModified = {false,false};
	/***********for gun**********/
	int[] m_s16GunX = {0,0};
	int[] m_s16GunY = {0,0};
	byte[] m_u8GunCalMode = {0,0};
	byte[] m_u8GunLED = {0,0};
	byte[] m_u8GunMotor = {0,0};
	boolean[] m_blGunModified = {false,false};
	/**
	 * Each sensor keeps raw signed 16-bit values (m_s16*) next to scaled floats (m_fl*) that
	 * RingDataAnlyze or Process_ReceviedData derive from them. The first index is the player and
	 * the second is the axis 0..2.
	 */
	int[][] m_s16RingAcc = {{0,0,0},{0,0,0}};
	int[][] m_s16SensorAcc = {{0,0,0},{0,0,0}};
	float[][] m_flAcc = {{0,0,0},{0,0,0}};
	float[][] m_flSensorAcc = {{0,0,0},{0,0,0}};
	int[][] m_s16RingAngle = {{0,0,0},{0,0,0}};
	int[][] m_s16SensorAngle = {{0,0,0},{0,0,0}};
	float[][] m_flAngle = {{0,0,0},{0,0,0}};
	float[][] m_flSensorAngle = {{0,0,0},{0,0,0}};

	byte[] m_u8SensorBtn = {0,0};

	byte[] m_u8LEDMode = {0,0};
	byte[] m_u8MotorMode = {0,0};
	byte[] m_u8RingCalMode = {0,0};
	byte[] m_u8SensorCalMode = {0,0};
	int[] m_s16RingPressure = {0,0};
	boolean[] m_blRingModified = {false,false};
	boolean[] m_blRingConnect = {false,false};
	boolean[] m_blSensorConnect = {false,false};
	/**
	 * Three big-endian 32-bit words per player, filled from ring packet bytes 3..14 by
	 * RingDataAnlyze.
	 */
	int[][] m_u32RingUUID = {{0,0,0},{0,0,0}};
	/**
	 * Defaults to 100 until a ring acceleration packet supplies the real battery bytes.
	 */
	byte[] m_u8RingBattery= {100,100};
	byte[] m_u8SensorBattery = {100,100};
	byte[] m_u8RingWorkMode = {0,0};

	byte[] m_u8SensorWorkMode = {0,0};
	byte[] m_u8RingCustomerCode = {0,0};
	/**
	 * Slot 0 per player is compared with byte 6 of a standard-result packet in RingDataAnlyze.
	 * Only a match stores the result and can reset the ring's work mode.
	 */
	byte[][] m_u8StandardModule = {{C_STANDARD_NONE,0},{C_STANDARD_NONE,0}};

	byte[][] m_u8StandardExit = {{0,0},{0,0}};
	byte[][] m_u8StandardResults = {{0,0},{0,0}};

	boolean[] m_blRingHorMode = {false,false};
	boolean[] m_blSensorHorMode = {false,false};
	/**
	 * Password-check state for DF1 dongles: SendPWD_Ask sets m_blPasswordChking and picks
	 * m_i32PWDData. RecvPWDProcess fills m_i32RdPWDData and m_i32CalPWDData and marks the check
	 * done, and Poll_PWDCheck reports the outcome.
	 */
	boolean m_blPasswordChk;
	boolean m_blPasswordChking = false;
	int m_i32PWDChkRetryTime = 0;
	public		int m_i32PWDData;
	public		int m_i32RdPWDData = 0;
	public		int m_i32CalPWDData = 0;


	/**
	 * Incremented by SendPWD_Ask each time a password check is started.
	 */
	int m_i32SendDataToDongle = 0;
	public DeviceCallBackInterFace mDeviceCallBackIf = null;
	private final static int VENDER_ID = 0x2021;
	private final static int PRODUCT_ID = 0x910;
	//其余的每个为两个Short.依次为 ProductID,VendorID
	private static final int[][] TAB_USER_ID = {{PRODUCT_ID,VENDER_ID},{0x115,0x2022}};
	/**
	 * IsUserID tags NJ matches with bits 4..7 and BLE matches with bits 8..11. scanUSBDevice tests
	 * the BLE bits first, and any plain TAB_USER_ID match falls through to DF1 handling.
	 */
	private static final int[][] TAB_NJ_USER_ID = {{0x0001,0x0810},{0x5500,0x20BC}};
	private static final int[][] TAB_BLE_DONGLE_ID = {{0x4644,0x4D4D},{0x4744,0x4D4D}};

	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	public final static byte C_DF1_DONGLE = 0 ;     //底层IDLE 的SW 平台
	public final static byte C_NJ1_DONGLE = 1 ;		//底层CY7C65640 WIFI 的HW 平台
	public final static byte C_BLE_DONGLE = 2 ;		//底层Maxsemi BT 的HW 平台
	public final static byte C_JS_GAME = 1;		//手柄
	public final static byte C_IDLE_GAME = 0;	//空闲，可转换游戏模式
	public final static byte C_GUN_GAME = 2;		//枪
	public final static byte C_RING_GAME = 3;	//体感环
	/**
	 * Counts scan passes to skip before the next permission request. scanUSBDevice sets it to 20
	 * after asking and decrements it once per pass, and Reconnect_UsbDevice sets it to 5.
	 */
	int mUsbPermissionDelayCnt = 0;
	private byte m_u8GameType = 0;
	/**
	 * Static, so it is shared by every instance. scanUSBDevice sets it to 1 for BLE and DF1
	 * dongles and to 3 for NJ1. For BLE, GetCustomerCode asks the dongle instead.
	 */
	private static byte m_u8CustomerCode = 1;

	/**
	 * Caches of the last MAC and serial strings that NJ_ReadMacAsk and NJ_ReadSN decoded
	 * successfully.
	 */
	private String m_strMacString = "";
	private String m_strSNString = "";
	private boolean m_blResetConnect = false;
	/*************/
	//可注册NJ DONGLE 和BLE DONGLE
	private static final byte C_PC_READ_PWD_CMD = (byte)0xA5;

	private static final byte C_STANDARD_NONE = 0;
	private static final byte C_STANDARD_GYPO = 1;
	private static final byte C_STANDARD_HOR = 2;
	private static final byte C_STANDARD_VECT = 3;
	private static final byte C_STANDARD_MAG = 4;

	private static final byte NORMARL_WORK_MODE = 0;
	private static final byte STANDAR_WORK_MODE = 1;
	private static final byte FACTORY_WORK_MODE = 2;

	private boolean m_blScanUSBing = false;
	/**
	 * Taken from serial bytes 0 and 1 by NJ_ReadSN. They stay 0 until a serial read passes both
	 * checksums.
	 */
	private byte m_u8NJPWDRand = 0;
	private byte m_u8NJPWDVersion = 0;

	/**
	 * Reset to false in initialize and set true once scanUSBDevice finds a matching device it
	 * already has permission for.
	 */
	private boolean mPermissionRequestPending = false;	

	/**
	 * Translates a BLE key word into the KEY_TWT_* layout, ORs nExKeys in unchanged, then adds
	 * direction keys from the hat. Example: nKeys 0x201 with hat 2 gives START|LEFT|RIGHT =
	 * 0x200|0x40|0x80 = 0x2C0.
	 */
	private int BleUsbDong2UsbDongleTWTKey(int nKeys,int nExKeys,byte cHat)
	{
		int i32RetKeys = 0;
		if((nKeys & 0x02) == 0x02)
			i32RetKeys |= KEY_TWT_DOWN;

		if((nKeys & 0x04) == 0x04)
			i32RetKeys |= KEY_TWT_UP;

		if((nKeys & 0x100) == 0x100)
			i32RetKeys |= KEY_TWT_SEL;

		if((nKeys & 0x200) == 0x200)
			i32RetKeys |= KEY_TWT_START;

		if((nKeys & 0x100) == 0x100)
			i32RetKeys |= KEY_TWT_SEL;

		if((nKeys & 0x01) == 0x01)
			i32RetKeys |= KEY_TWT_LEFT;
		if((nKeys & 0x10) == 0x10)
			i32RetKeys |= KEY_TWT_LEFTDOWN;
		if((nKeys & 0x40) == 0x40)
			i32RetKeys |= KEY_TWT_LEFTUP;
		if((nKeys & 0x400) == 0x400)
			i32RetKeys |= KEY_TWT_LEFT_MID;
		if((nKeys & 0x08) == 0x08)
			i32RetKeys |= KEY_TWT_RIGHT;
		if((nKeys & 0x20) == 0x20)
			i32RetKeys |= KEY_TWT_RIGHT_DOWN;
		if((nKeys & 0x80) == 0x80)
			i32RetKeys |= KEY_TWT_RIGHTUP;

		if((nKeys & 0x800) == 0x800)
			i32RetKeys |= KEY_TWT_RIGHT_MID;

		i32RetKeys |= nExKeys;

		// the hat direction is mapped onto the TWT direction keys
		switch((int)cHat)
		{
		// Hat values outside 0..7, including 0x0F for no direction, add no keys.
		default:

			break;
		case 0:
			i32RetKeys |= KEY_TWT_UP;
			break;
		case 1:
			i32RetKeys |= KEY_TWT_UP | KEY_TWT_RIGHT;
			break;
		case 2:
			i32RetKeys |= KEY_TWT_RIGHT;
			break;
		case 3:
			i32RetKeys |= KEY_TWT_RIGHT | KEY_TWT_DOWN;
			break;
		case 4:
			i32RetKeys |= KEY_TWT_DOWN;
			break;
		case 5:
			i32RetKeys |= KEY_TWT_DOWN | KEY_TWT_LEFT;
			break;
		case 6:
			i32RetKeys |= KEY_TWT_LEFT;
			break;
		case 7:
			i32RetKeys |= KEY_TWT_LEFT | KEY_TWT_UP;
			break;
		}

		return i32RetKeys;
	}

	/**
	 * Maps each BLE key bit onto its KEY_TWT_* bit, with no hat or extra keys. Example: 0x0C (bits
	 * 0x04 and 0x08) becomes KEY_TWT_UP|KEY_TWT_RIGHT = 0x90. GetTWTKeyValue uses this for BLE
	 * dongles.
	 */
	private int ConvertBleTWTKeys2USBTWTKey(int i32BLEKeys)
	{
		int i32RetKeys = 0;

		if((i32BLEKeys & 0x200) == 0x200)
			i32RetKeys |= KEY_TWT_START;

		if((i32BLEKeys & 0x100) == 0x100)
			i32RetKeys |= KEY_TWT_SEL;

		if((i32BLEKeys & 0x01) == 0x01)
			i32RetKeys |= KEY_TWT_LEFT;
		if((i32BLEKeys & 0x08) == 0x08)
			i32RetKeys |= KEY_TWT_RIGHT;
		if((i32BLEKeys & 0x40) == 0x40)
			i32RetKeys |= KEY_TWT_LEFTUP;
		if((i32BLEKeys & 0x10) == 0x10)
			i32RetKeys |= KEY_TWT_LEFTDOWN;
		if((i32BLEKeys & 0x400) == 0x400)
			i32RetKeys |= KEY_TWT_LEFT_MID;
		if((i32BLEKeys & 0x80) == 0x80)
			i32RetKeys |= KEY_TWT_RIGHTUP;

		if((i32BLEKeys & 0x800) == 0x800)
			i32RetKeys |= KEY_TWT_RIGHT_MID;
		if((i32BLEKeys & 0x20) == 0x20)
			i32RetKeys |= KEY_TWT_RIGHT_DOWN;

		if((i32BLEKeys & 0x04) == 0x04)
			i32RetKeys |= KEY_TWT_UP;
		if((i32BLEKeys & 0x02) == 0x02)
			i32RetKeys |= KEY_TWT_DOWN;

		return i32RetKeys;
	}
	/**
	 * Returns the 1-based row of a TAB_USER_ID match (1 or 2) in the low bits, a
	 * TAB_NJ_USER_ID match shifted into bits 4..7 (0x10 or 0x20), or a
	 * TAB_BLE_DONGLE_ID match shifted into bits 8..11 (0x100 or 0x200), or 0 for no match.
	 * scanUSBDevice relies on this layout through its 0x0F00 and 0x00F0 masks.
	 */
	final int IsUserID(int iProductID, int iVendorID)
	{
		// Tables are searched in the order USER, BLE, NJ, and the first matching pair wins. Each
		// entry is compared as {ProductID, VendorID}, so arguments in the other order never match.
		for(int i = 0;i < TAB_USER_ID.length; i ++)
		{
			if((TAB_USER_ID[i])[0] == iProductID && (TAB_USER_ID[i])[1] == iVendorID)
			{
				return i + 1;
			}
		}
		for(int i = 0;i < TAB_BLE_DONGLE_ID.length; i ++)
		{
			if((TAB_BLE_DONGLE_ID[i])[0] == iProductID && (TAB_BLE_DONGLE_ID[i])[1] == iVendorID)
			{
				return (i + 1) << 8;
			}
		}
		for(int i = 0;i < TAB_NJ_USER_ID.length; i ++)
		{
			if((TAB_NJ_USER_ID[i])[0] == iProductID && (TAB_NJ_USER_ID[i])[1] == iVendorID)
			{
				return (i + 1) << 4;
			}
		}

		return 0;
	}
	//PC收发线程启动命令
	private void NJ_P2_receiveData(){
		// Each call starts a new thread running a UsbReadTask in mode 2. The Thread reference is
		// not kept, so nothing in this class can stop or join it.
		UsbReadTask usbReadTask = new UsbReadTask(this,2);
		Thread readtask = new Thread(usbReadTask);
		readtask.start();
	}

	private void NJ_receiveData() {
		// Started by scanUSBDevice once an NJ1 dongle is connected, with a UsbReadTask in mode 1
		// on its own thread.
		UsbReadTask usbReadTask = new UsbReadTask(this,1);
		Thread readtask = new Thread(usbReadTask);
		readtask.start();
	}

	private void P1_receiveData() {
		// P1_receiveData (mode 3) and P2_receiveData (mode 4) are started together for a DF1
		// dongle, which has one IN endpoint per player on interfaces 0 and 1.
		UsbReadTask usbReadTask = new UsbReadTask(this,3);
		Thread readtask = new Thread(usbReadTask);
		readtask.start();
	}

	private void P2_receiveData() {
		UsbReadTask usbReadTask = new UsbReadTask(this,4);
		Thread readtask = new Thread(usbReadTask);
		readtask.start();
	}
	/**
	 * Twenty words that PWD_Data indexes with the reply byte modulo the table length.
	 */
	static final int TAB_PWD[] = {
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
			0x00000000,
	};
	/**
	 * Computes the expected password reply: it adds a table word chosen by byData to iCalPWD,
	 * splits the sum into big-endian bytes, swaps two of them and reassembles the bytes.
	 * RecvPWDProcess compares this result with the value the dongle returned.
	 */
	private int PWD_Data(int iCalPWD, byte byData) {
		byte[] xorstr =new byte[4];
		int i32RetPWD = 0;
		byte byVal;
		// Masking with 0xFF makes the index non-negative. Example: byData 0x2B is 43, and 43 % 20
		// gives index 3.
		int iKeyIndex = (byData & 0xFF) % TAB_PWD.length;
		i32RetPWD = iCalPWD + TAB_PWD[iKeyIndex];
		xorstr[3] =   (byte)(i32RetPWD & 0xFF);
		xorstr[2] =   (byte)((i32RetPWD >>> 8) & 0xFF);
		xorstr[1] =   (byte)((i32RetPWD >>> 16) & 0xFF);
		xorstr[0] =   (byte)((i32RetPWD >>> 24) & 0xFF);

		// The swap positions come from the key index: byIndex1 is bits 0..1 and byIndex2 is bits
		// 4..5. Since the index is at most 19 (0x13), byIndex2 is only 0 or 1. Index 3 swaps byte
		// 3 (least significant) with byte 0 (most significant).
		byte byIndex1 = (byte) (iKeyIndex & 0x03);
		byte byIndex2 = (byte) ((iKeyIndex & 0x30) >>> 4);

		// Equal positions would make the swap do nothing, so the first is moved to the next byte.
		// Index 0 therefore swaps bytes 0 and 1.
		if(byIndex1 == byIndex2)
		{
			byIndex1 +=1;
			byIndex1 %= 4;
		}

		byVal = xorstr[byIndex1];
		xorstr[byIndex1] = xorstr[byIndex2];
		xorstr[byIndex2] = byVal;
		// xorstr[0] is passed as the most significant byte, so the bytes are reassembled in the
		// same big-endian order they were split in.
		i32RetPWD = Byte2U32(xorstr[0], xorstr[1],xorstr[2], xorstr[3]);

		return i32RetPWD;
	}

	/**
	 * The high byte is a signed byte promoted to int, so the result is sign-extended into
	 * -32768..32767. Example: high 0xFF and low 0x38 give -256 | 56 = -200.
	 */
	public int Byte2S16(byte higbyte, byte lowbyte) {

		return (higbyte << 8) | (lowbyte & 0xFF);
	}
	/**
	 * Both bytes are masked, so the result is unsigned 0..65535. Example: 0xFF, 0x38 gives 0xFF38
	 * = 65336.
	 */
	public int Byte2U16(byte high, byte low) {
		int hight = high & 0xFF;
		int lowt = low & 0xFF;
		return (hight << 8) | lowt;
	}
	/**
	 * Big-endian: b3 is the most significant byte. Because the result is an int, values with the
	 * top bit set come out negative.
	 */
	public int Byte2U32(byte b3, byte b2, byte b1, byte b0) {
		int t1 = b3 & 0xFF;
		int t2 = b2 & 0xFF;
		int t3 = b1 & 0xFF;
		int t4 = b0 & 0xFF;

		return ((((((t1 << 8) | t2) << 8) | t3) << 8) | t4);
	}
	/**
	 * Decodes an NJ1 report. Bytes 0..1 are a little-endian key word, byte 2 holds the hat in its
	 * low nibble, bytes 3..6 are single signed bytes for X, Y, Rz and Z, and u8Len is not
	 * consulted. Keys are remapped rather than copied, and the modified flags are not touched.
	 */
	final void Process_NJRecivieData(byte[] data,byte u8Len, byte Player) {
		// Maps raw key bit n to a KEY_* constant. Bits 2, 5 and 12 map to 0 and are dropped, and
		// bit 15 is never examined. The outputs are KEY_A, B, X, Y, LB, RB, LT, RT, SEL, START,
		// XY_SEL and RXY_SEL, so KEY_C and KEY_Z never appear for this dongle.
		int[] Job1Key={0x0001,0x0002,0x0000,0x0008,0x0010,0x0000,0x0040,0x0080,0x0100,0x0200,0x0400,0x0800,0x0000,0x2000,0x4000};
		byte temp;
		m_u8ConnectType[Player]=1;

		temp = data[0];
		int i32Keys=Byte2U16(data[1],data[0]);
		//计算HAT
		m_u8Hat[Player] = (byte)( data[2] & 0x0F);
		if(m_u8Hat[Player]>7) m_u8Hat[Player] = 0x0F;
		/***************joystick RZ******************/
		m_s16JoyStickRz[Player]=data[5];
		m_s16JoyStickZ[Player]=data[6];
		/*************************************************/

		/***************X******************/
		m_s16X[Player]=data[3];
		m_s16Y[Player] = data[4];


		int coutd=0;
		int newkey=0;
		// Example: a raw key word of 0x0005 sets bits 0 and 2. Bit 0 maps to 0x0001 and bit 2 maps
		// to 0, so the stored keys are 0x0001 (KEY_A).
		for ( coutd=0;coutd<15;coutd++)
		{
			int res = 0;
			res = 1<<coutd;
			if((res & i32Keys) ==res)
				newkey |= Job1Key[coutd];
		}

		m_i32Keys[Player] = newkey;

	}
	/**
	 * Dispatches one DF1 report by its first byte: 0x01 is a controller state report and 0x03 is a
	 * command reply. The return value is -1 for a player above 1 and 0 otherwise. Only values that
	 * actually changed raise the matching modified flag.
	 */
	final int Process_ReceviedData(byte player,byte[] data, byte u8Len)
	{
		int i32Keys = 0;
		// Every per-player array has exactly two slots, so only players 0 and 1 are accepted.
		if (player > 1){
			System.out.println("只支持两个玩家");
			return -1;
		}

		// An empty report is ignored before data[0] is read.
		if(u8Len == 0)
			return 0;
		switch (data[0]) {
		case 0x01:				//joystick
		{
			// Axes in state reports are little-endian: the high byte follows the low byte.
			// Example: data[1]=0x38 and data[2]=0xFF give X = -200.
			i32Keys =  Byte2S16(data[2],data[1]);
			if(i32Keys != m_s16X[player])
			{
				m_s16X[player] = i32Keys ;
				m_blJoyStickModified[player] = true;
			}

			i32Keys =  Byte2S16(data[4],data[3]);
			if(i32Keys != m_s16Y[player])
			{
				m_s16Y[player] = i32Keys ;
				m_blJoyStickModified[player] = true;
			}
			// Byte 13 packs the device kind in its high nibble and the hat in its low nibble. Keys
			// come from bytes 14..15, again with the high byte second.
			m_u8ConnectType[player] = (byte)((data[13] >> 4) & 0x0F);
			i32Keys =  Byte2U16(data[15],data[14]);

			if(i32Keys != m_i32Keys[player])
			{
				m_i32Keys[player] = i32Keys ;
				m_blKeysModified[player] = true;
			}
			// Unlike the NJ path, the hat nibble is stored as-is, so values 8..14 pass through to
			// GetHat.
			if(m_u8Hat[player] != (data[13] & 0x0F))
			{
				m_blKeysModified[player] = true;
				m_u8Hat[player] = (byte)(data[13] & 0x0F);
			}
			// Bytes 5..12 mean different things per device kind. Kinds other than 3, 4 and 5 leave
			// the extra axes, ring and gun fields untouched.
			switch((int)m_u8ConnectType[player])
			{
			default:
				break;
			case 5:				//standard sensor
				i32Keys =  Byte2S16(data[6],data[5]);
				if(i32Keys != m_s16JoyStickZ[player])
				{
					m_s16JoyStickZ[player] = i32Keys ;
					m_blJoyStickModified[player] = true;
				}
				i32Keys =  Byte2S16(data[8],data[7]);
				if(i32Keys != m_s16JoyStickRx[player])
				{
					m_s16JoyStickRx[player] = i32Keys ;
					m_blJoyStickModified[player] = true;
				}
				i32Keys =  Byte2S16(data[10],data[9]);
				if(i32Keys != m_s16JoyStickRy[player])
				{
					m_s16JoyStickRy[player] = i32Keys ;
					m_blJoyStickModified[player] = true;
				}
				i32Keys =  Byte2S16(data[12],data[11]);
				if(i32Keys != m_s16JoyStickRz[player])
				{
					m_s16JoyStickRz[player] = i32Keys ;
					m_blJoyStickModified[player] = true;
				}
				break;
			case 4:				//RING
				i32Keys =  Byte2S16(data[6],data[5]);
				if(i32Keys != m_s16RingPressure[player])
				{
					m_s16RingPressure[player] = i32Keys ;
					m_blRingModified[player] = true;
				}
				i32Keys =  Byte2S16(data[8],data[7]);
				if(i32Keys != m_s16RingAngle[player][0])
				{
					m_s16RingAngle[player][0] = i32Keys ;
					m_flAngle[player][0]=m_s16RingAngle[player][0];
					// Ring angles arrive in tenths of a unit. Example: raw 905 is stored as 90.5.
					m_flAngle[player][0]/=10;
					m_blRingModified[player] = true;
				}
				i32Keys =  Byte2S16(data[10],data[9]);
				if(i32Keys != m_s16RingAngle[player][1])
				{
					m_s16RingAngle[player][1] = i32Keys ;
					m_flAngle[player][1]=m_s16RingAngle[player][1];
					m_flAngle[player][1]/=10;
					m_blRingModified[player] = true;
				}
				i32Keys =  Byte2S16(data[12],data[11]);
				if(i32Keys != m_s16RingAngle[player][2])
				{
					m_s16RingAngle[player][2] = i32Keys ;
					m_flAngle[player][2]=m_s16RingAngle[player][2];
					m_flAngle[player][2]/=10;
					m_blRingModified[player] = true;
				}
				break;
			case 3:				//GUN
				// Gun X and Y are read from bytes 7..10. Bytes 5..6 are not used for the gun.
				i32Keys =  Byte2S16(data[8],data[7]);
				if(i32Keys != m_s16GunX[player])
				{
					m_s16GunX[player] = i32Keys ;
					m_blGunModified[player] = true;
				}
				i32Keys =  Byte2S16(data[10],data[9]);
				if(i32Keys != m_s16GunY[player])
				{
					m_s16GunY[player] = i32Keys ;
					m_blGunModified[player] = true;
				}
				break;
			}
		}
		break;
		// For command replies, byte 1 selects the handler: 0xFE with byte 2 equal to 0xA5 is a
		// password reply, and 0x04 is a ring packet that also forces the device kind to 4.
		case 0x03:
			switch (data[1])
			{
			case (byte)0xFE:
				if(data[2] == C_PC_READ_PWD_CMD)
				{
					RecvPWDProcess(data);
				}
				break;
			case 0x04:
				m_u8ConnectType[player] = 4;
				RingDataAnlyze(player,data);
				break;
			}
			break;
		default:
			break;
		}
		return 0;
	}
	/**
	 * Bit masks for the key words stored in m_i32Keys and tested by GetKeyValue, which requires
	 * every bit of the mask to be set.
	 */
	public final static int KEY_A = 0x01;
	public final static int KEY_B = 0x02;
	public final static int KEY_C = 0x04;
	public final static int KEY_X = 0x08;
	public final static int KEY_Y = 0x10;
	public final static int KEY_Z = 0x20;
	public final static int KEY_LB = 0x40;
	public final static int KEY_RB = 0x80;
	public final static int KEY_LT = 0x100;
	public final static int KEY_RT = 0x200;
	public final static int KEY_SEL = 0x400;
	public final static int KEY_START = 0x800;

	public final static int KEY_XY_SEL = 0x2000;
	public final static int KEY_RXY_SEL = 0x4000;
	public final static int KEY_VARIBRATION = 0x100;

	/**
	 * Bit layout produced by the two TWT conversion methods and tested by GetTWTKeyValue.
	 */
	public final static int KEY_TWT_LEFTDOWN = 0x01;
	public final static int KEY_TWT_LEFTUP	= 0x02;
	public final static int KEY_TWT_RIGHTUP= 0x04;
	public final static int KEY_TWT_RIGHT_DOWN = 0x08;
	public final static int KEY_TWT_UP = 0x10;
	public final static int KEY_TWT_DOWN = 0x20;
	public final static int KEY_TWT_LEFT = 0x40;
	public final static int KEY_TWT_RIGHT= 0x80;
	public final static int KEY_TWT_SEL= 0x100;
	public final static int KEY_TWT_START = 0x200;
	public final static int KEY_TWT_LEFT_MID = 0x400;
	public final static int KEY_TWT_RIGHT_MID = 0x800;

	/**
	 * Hat direction codes, clockwise from up. 15 means centred and is the default both GetHat
	 * variants return when no data is available.
	 */
	public final static byte HAT_UP = 0;
	public final static byte HAT_RIGHT_UP = 1;
	public final static byte HAT_RIGHT = 2;
	public final static byte HAT_RIGHT_DOWN = 3;
	public final static byte HAT_DOWN = 4;
	public final static byte HAT_LEFT_DOWN = 5;
	public final static byte HAT_LEFT = 6;
	public final static byte HAT_LEFT_UP = 7;
	public final static byte HAT_NO_DIR = 15;

	/**
	 * Values returned by GetHandType. Codes 3, 4 and 5 match the device kinds decoded from DF1
	 * reports, and RF_HANDLE_NJ is returned for every NJ1 dongle.
	 */
	public final static byte RF_HANDLE_NONE = 0;
	public final static byte RF_HANDLE_HAND = 1;
	public final static byte RF_HANDLE_KEYPAD = 2;
	public final static byte RF_HANDLE_GUN = 3;
	public final static byte RF_HANDLE_RING = 4;
	public final static byte RF_HANDLE_STANARD = 5;
	public final static byte RF_HANDLE_UNSUPOORT = (byte)0xfe;
	public final static byte RF_HANDLE_NJ 			= 17;
	public final static byte RF_HANDLE_BLE 			= 33;
	public final static byte RF_KEYPAD_BLE 		= 34;
	public final static byte RF_RING_BLE 			= 36;

	/**
	 * Big-endian: b[0] is the most significant byte, and b must hold at least four bytes. It is
	 * the inverse of intToByteArray.
	 */
	public static int byteArrayToInt(byte[] b){
		return b[3] & 0xFF| (b[2] & 0xFF) << 8 | (b[1] & 0xFF) << 16
				| ((b[0] & 0xFF) << 24);
	}

	/**
	 * Decrypts the input words in place with the given key and returns the same array object, so
	 * the caller's input is overwritten. The key needs at least four entries because indexes are
	 * masked to 0..3, and an empty input fails on its first access.
	 */
	public static int[] decrypt(int[] input, int[] key) {
		int length = input.length;
		int[] output = input;
		int y, sum, e;
		int p, q, z = input[length - 1];
		final int delta = 0x9e3779b9;
		p = y = input[0];

		// The round count is 6 + 52/length, and sum starts at that count times delta and falls by
		// delta each round until it wraps to zero. Example: 2 words give 6 + 26 = 32 rounds.
		for (sum = ((52 / length) + 6) * delta; sum != 0; sum -= delta) {

			// e picks, together with the word position, which of the four key words each step
			// mixes in.
			e = (sum >>> 2) & 0x03;
			for (q = length - 1; q > 0; q--) {
				p = input[q - 1];
				y = input[q] -= (((p >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (p << 4))) ^ ((sum ^ y) + (key[q & 0x03 ^ e] ^ p));
			}
			p = input[length - 1];
			y = input[0] -= (((p >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (p << 4))) ^ ((sum ^ y) + (key[q & 0x03 ^ e] ^ p));
		}

		return output;
	}

	/**
	 * Most significant byte first, so byteArrayToInt(intToByteArray(x)) returns x.
	 */
	public  static byte[] intToByteArray(int integer){
		byte[] byteArray = new byte[4];

		byteArray[0] = (byte) (integer>> 24 & 0xff);
		byteArray[1] = (byte) (integer>> 16 & 0xff);
		byteArray[2] = (byte) (integer>> 8 & 0xff);
		byteArray[3] = (byte) (integer&0xff);


		return (byteArray);

	}

	private final static char[] hexCode = "0123456789ABCDEF".toCharArray();
	/**
	 * Two uppercase hex digits per byte with no separators. Example: {0x0A, (byte)0xF3} gives
	 * "0AF3".
	 */
	public static String printHexBinary(byte[] data) {
		StringBuilder r = new StringBuilder(data.length*2);
		for ( byte b : data) {
			r.append(hexCode[(b >> 4) & 0xF]);
			r.append(hexCode[(b & 0xF)]);
		}
		return r.toString();
	}

	/**
	 * Always eight digits, most significant nibble first, including leading zeros. Example: 0x1F
	 * gives "0000001F". The StringBuilder capacity of 4 is only an initial size and grows as
	 * needed.
	 */
	public static String printHexBinary(int data) {
		StringBuilder r = new StringBuilder(4);
		for(int n = 0; n < 8; n ++)
			r.append(hexCode[(data >> (7 - n) * 4) & 0xF]);
		return r.toString();
	}

	//定时器启动

	/*
	 * 定时器用来接收USB反馈
	 */
	private void startInitialTimer() {
		// A cancelled Timer cannot take new tasks, so any old timer is cancelled and a fresh one
		// created. This leaves at most one initial poll timer running per instance.
		if(mInitialTimer != null){
			mInitialTimer.cancel();
			mInitialTimer = null;

		}

		mInitialTimer = new Timer();
		if(mInitialTimerTask != null){
			mInitialTimerTask.cancel();
			mInitialTimerTask = null;
		}
		// The UsbPollTask in mode 1 runs immediately and then every 300 ms until the timer is
		// cancelled.
		mInitialTimerTask = new UsbPollTask(this, 1);
		mInitialTimer.schedule(mInitialTimerTask, 0, 300);

	}
	/*
	 * 定时器用来接收USB反馈
	 */
	private void startRecvTimer() {
		// Same replace-then-schedule pattern as startInitialTimer, but for the DF1 receive poll.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;

		}

		mTimer = new Timer();
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// The UsbPollTask in mode 0 runs immediately and then every 100 ms. scanUSBDevice starts
		// it only for DF1 dongles.
		mTimerTask = new UsbPollTask(this, 0);
		mTimer.schedule(mTimerTask, 0, 100);

	}
	/**
	 * Clears mblEnableConnect first, so later scans do nothing until Reconnect_UsbDevice.
	 * Interfaces are released only if a connection exists, and the connection is then closed.
	 */
	public void Disconnect_Device()
	{
		mblEnableConnect = false;
		if(mblConnected)
		{
			mblConnected = false;
			mblEnableConnect = false;
			// Releases interfaces in the same layout scanUSBDevice claimed them: three for NJ1 and
			// DF1, and one for BLE after the BleUSBDongle is torn down and dropped.
			if(m_u8DongleType != C_BLE_DONGLE)
			{
				usbDeviceConnection.releaseInterface(usbInterface[0]);
				usbDeviceConnection.releaseInterface(usbInterface[1]);
				usbDeviceConnection.releaseInterface(usbInterface[2]);
			}
			else
			{
				if(mBleUsbDongle !=null) {
					mBleUsbDongle.Uninital();
					mBleUsbDongle = null;
				}
				usbDeviceConnection.releaseInterface(usbInterface[0]);
			}
			usbDeviceConnection.close();
		}

	}
	public void close() {

	}
	/**
	 * The calibration, motor, voice, axis-mode and data-transfer setters below only reach the
	 * hardware through mBleUsbDongle. For NJ1 and DF1 dongles, or a player above 1, they do
	 * nothing.
	 */
	public void EnableCalibration(int Player,boolean blEnable)
	{
		if(Player > 1)
			return;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetCabliration(Player,blEnable);
		}

	}
	public boolean EnableDoublePlayer(boolean blEnable)
	{
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.EnableDoublePlayer(blEnable);
		}

		return false;
	}
	public void EnableSensorCalibration(int Player,boolean blEnable)
	{
		if(Player > 1)
			return;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetSensorCabliration(Player,blEnable);
		}

	}
	/**
	 * Returns null for any dongle other than BLE.
	 */
	public float[] Get3AxisAcc_fl(int Player)
	{
		if(Player > 1)
			return null;

		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.Get3AxisAcc_fl(Player);
		}
		return null;
	}
	/**
	 * For BLE the dongle supplies the values. Otherwise the shared m_flAcc row is returned, not a
	 * copy, and only while the player's device kind is 4 (ring). Player must be 0 or 1 because it
	 * indexes two-slot arrays.
	 */
	public float[] GetAccOfPlayer(byte Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetAcc_fl(Player);
			return null;
		}
		else if(m_u8ConnectType[Player] == 4)
			return m_flAcc[Player];


		return null;
	}
	public float[] GetAxisAcc(int Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetAcc_fl((byte)Player);
			return null;
		}
		else if(m_u8ConnectType[Player] == 4)
			return m_flAcc[Player];


		return null;
	}

	/**
	 * 100 is returned whenever no BLE dongle object exists, matching the m_u8RingBattery default.
	 */
	public byte GetBattery(byte Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.GetBattery(Player);
		}
		return 100;
	}

	public byte GetBatteryByType(byte Player,byte cType)
	{
		if(Player > 1)
			return 100;

		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.GetBatteryByType(Player,cType);
		}
		return 100;
	}
	/**
	 * Unlike GetBattery, the percentage getters fall back to 0.
	 */
	public byte GetBatteryPrecent(int Player)
	{
		if(Player > 1)
			return 0;

		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.GetBatteryPrecent(Player);
		}
		return 0;
	}
	public int GetCustomCode(int nPlayer)
	{
		if(nPlayer > 1)
			return -1;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetRingCustomID(nPlayer);

		return -1;
	}
	/**
	 * For BLE with no dongle object this returns 0. Otherwise it returns the static code that
	 * scanUSBDevice set for the dongle type.
	 */
	public byte GetCustomerCode()
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetCustomerID();
			return 0;
		}
		else
			return m_u8CustomerCode;
	}
	public byte GetDongleType()
	{
		return m_u8DongleType;
	}
	public boolean GetExitKey(int nPlayer)
	{
		if(nPlayer > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetExitKey(nPlayer);

		return false;
	}
	public byte GetGameType() {
		return m_u8GameType;
	}
	/**
	 * Builds a new two-element array while the player's device kind is 3 (gun), otherwise returns
	 * null.
	 */
	public int[] GetGunXY(byte Player)
	{
		if(m_u8ConnectType[Player] == 3)
			return new int[]{m_s16GunX[Player],m_s16GunY[Player]};
		return null;
	}
	/**
	 * BLE asks the dongle, and a missing dongle gives 0. NJ1 always reports RF_HANDLE_NJ. DF1
	 * returns the device kind last decoded from a report.
	 */
	public byte GetHandType(byte Player)
	{
		byte usbType = 0;
		if(Player > 1)
			return 0;

		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				usbType = mBleUsbDongle.GetHandType(Player);
		}
		else if(m_u8DongleType == C_NJ1_DONGLE)
			usbType = RF_HANDLE_NJ;
		else
			return m_u8ConnectType[Player];

		return usbType;
	}
	/**
	 * 15 (no direction) is returned for a player above 1 or a BLE dongle without its object.
	 * Otherwise the last hat stored by the report decoders is returned.
	 */
	public byte GetHat(byte Player)
	{
		if(Player > 1)
			return 15;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetHat(Player);
			return 15;
		}

		return m_u8Hat[Player];
	}
	public byte GetHatByType(byte Player,byte cHandType)
	{
		if(Player > 1)
			return 15;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetHatByType(Player,cHandType);
			return 15;
		}

		return m_u8Hat[Player];
	}
	/**
	 * True only if every bit in i32Key is set, so a multi-key mask tests for a chord. Example:
	 * keys 0x0009 with mask KEY_A|KEY_X (0x09) gives true, and with mask 0x0B gives false.
	 */
	public boolean GetKeyValue(byte Player,int i32Key)
	{
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetKeyValue(Player,i32Key);
			return false;
		}
		return (m_i32Keys[Player] & i32Key)  == i32Key;
	}
	public boolean GetKeyValueByType(byte Player,int i32Key,byte cHandType)
	{
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetKeyValueByType(Player,i32Key,cHandType);
			return false;
		}
		return (m_i32Keys[Player] & i32Key)  == i32Key;
	}

	/**
	 * For NJ1 this performs a blocking USB exchange on the caller's thread, which can wait up to
	 * two 400 ms timeouts. It returns null when not connected or when the exchange fails.
	 */
	public String GetMac()
	{
		if(mblConnected)
		{
			if(m_u8DongleType == C_NJ1_DONGLE)
			{
				return NJ_ReadMacAsk();
			}
			else if(m_u8DongleType == C_BLE_DONGLE)
			{
				if(mBleUsbDongle !=null)
					return mBleUsbDongle.GetMac();
			}
		}

		return null;
	}
	public byte[] GetMacBuffer()
	{
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.MacAndSNData();
		}
		return null;
	}
	public int GetPitchAngle(int Player)
	{
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetPitchAngle(Player);
		else
			return 0;
	}
	/**
	 * For DF1 this returns the shared m_flAngle row, in units of the raw value divided by 10,
	 * while the device kind is 4. Callers writing into it change the stored state.
	 */
	public float[] GetPosture(byte Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetPosture_fl(Player);
			return null;
		}
		else if(m_u8ConnectType[Player] == 4)
			return m_flAngle[Player];


		return null;
	}
	public int GetPressure(int Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetPressure(Player);
			return 0;
		}
		else if(m_u8ConnectType[Player] == 4)
			return m_s16RingPressure[Player];
		return 0;
	}
	/**
	 * For non-BLE dongles a new array {Rx, Ry, Rz} is built once any device kind has been seen. Rx
	 * and Ry change only with kind-5 reports.
	 */
	public int[] GetRXYZ(byte Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetRXYZ(Player);
			return null;
		}
		if(m_u8ConnectType[Player] != 0)
		{
			return new int[]{m_s16JoyStickRx[Player],m_s16JoyStickRy[Player],m_s16JoyStickRz[Player]};
		}
		return null;
	}
	public int GetRollAngle(int Player)
	{
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetRollAngle(Player);
		else
			return 0;
	}
	public String GetSN()
	{
		if(mblConnected)
		{
			if(m_u8DongleType == C_NJ1_DONGLE)
			{
				return NJ_ReadSN();
			}
			else if(m_u8DongleType == C_BLE_DONGLE)
			{
				if(mBleUsbDongle !=null)
					return mBleUsbDongle.GetSN();
			}
		}
		return null;
	}
	public float[] GetSensor3AxisAcc_fl(int Player)
	{
		if(Player > 1)
			return null;

		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.GetSensor3AxisAcc_fl(Player);
		}
		return null;
	}
	/**
	 * The BLE branch returns mRingFit[Player].scaledAxes[1] itself rather than a copy. A missing
	 * dongle object falls through to null.
	 */
	public float[] GetSensorAxisAcc(int Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.mRingFit[Player].scaledAxes[1];
		}
		else if(m_u8ConnectType[Player] == 4)
			return m_flSensorAcc[Player];


		return null;
	}


	public byte GetSensorBatteryPrecent(int Player)
	{
		if(Player > 1)
			return 0;

		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.GetSensorBatteryPrecent(Player);
		}
		return 0;
	}
	public boolean GetSensorExitKey(int nPlayer)
	{
		if(nPlayer > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetSensorExitKey(nPlayer);

		return false;
	}
	public int GetSensorPitchAngle(int Player)
	{
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetSensorPitchAngle(Player);
		else
			return 0;
	}
	public float[] GetSensorPosture(byte Player)
	{
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
			{
				// Unlike GetSensorAxisAcc, the first three values are copied into a new array, so
				// callers cannot alter the dongle's state through the result.
				float[] flAgl = mBleUsbDongle.mRingFit[Player].scaledValues[1];
				return new float[]{flAgl[0], flAgl[1], flAgl[2]};
			}
		}
		else if(m_u8ConnectType[Player] == 4)
			return m_flSensorAngle[Player];


		return null;
	}
	public int GetSensorRollAngle(int Player)
	{
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetSensorRollAngle(Player);
		else
			return 0;
	}
	public int GetSensorYawAngle(int Player)
	{
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetSensorYawAngle(Player);
		else
			return 0;
	}
	/**
	 * Returns a BCP 47 tag such as "zh-CN" on API 21 and later, otherwise only the language code
	 * such as "zh". On API 24 and later the first entry of the user's locale list is used.
	 */
	public String GetSystemLanguage()
	{
		Locale locale;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		} else {
			locale = Locale.getDefault();
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return locale.toLanguageTag();
		} else {
			return locale.getLanguage();
		}

	}
	/**
	 * For BLE the dongle's key word is first converted to the KEY_TWT_* layout. For other dongles
	 * the stored key word is tested in whatever layout the report decoder produced.
	 */
	public boolean GetTWTKeyValue(byte Player,int i32Key)
	{
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE)
			return mBleUsbDongle != null && (ConvertBleTWTKeys2USBTWTKey(mBleUsbDongle.GetTWTAllKey(Player)) & i32Key) == i32Key;
		return (m_i32Keys[Player] & i32Key)  == i32Key;
	}
	/**
	 * Buckets the current RSSI in dBm into levels 5..1. Example: -65 falls in [-70, -50) and gives
	 * 4. Values above 0 or below -100 give 1. wifiManager is only set at the end of initialize.
	 */
	public int GetWifiSignal()
	{
		int singalLevel = 0;
		wifiInfo = wifiManager.getConnectionInfo();
		int wflevel = wifiInfo.getRssi();
		if(wflevel >= -50 && wflevel <= 0){
			singalLevel = 5;
		} else if(wflevel >= -70 && wflevel < -50){
			singalLevel = 4;
		} else if(wflevel >= -80 && wflevel < -70){
			singalLevel = 3;
		} else if(wflevel >= -100 && wflevel < -80){
			singalLevel = 2;
		} else{
			singalLevel = 1;
		}

		return singalLevel;
	}
	/**
	 * Returns {X, Y, Z, Rx, Ry, Rz}. A new zero-filled array is returned when a BLE dongle has no
	 * object or no device kind has been seen yet. For BLE with an object, the dongle's own array
	 * is returned.
	 */
	public int[] GetXYZ(byte Player)
	{
		/***USB POSITIVEY START***/
		int[] i32AxisXYZRXYZ={
				0,
				0,
				0,
				0,
				0,
				0,};
		/***USB POSITIVEY END***/
		/*******BLE DONGle x AXIS BEGIN*****/
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetXYZ(Player);

		}
		/*******BLE DONGle x AXIS END*****/

		else if(m_u8ConnectType[Player] != 0)
		{
			/***USB POSITIVEY START***/
			i32AxisXYZRXYZ[0]=m_s16X[Player];
			i32AxisXYZRXYZ[1]=m_s16Y[Player];
			i32AxisXYZRXYZ[2] = m_s16JoyStickZ[Player];
			i32AxisXYZRXYZ[3] = m_s16JoyStickRx[Player];
			i32AxisXYZRXYZ[4] = m_s16JoyStickRy[Player];
			i32AxisXYZRXYZ[5] = m_s16JoyStickRz[Player];
			/***USB POSITIVEY END***/
		}
		return i32AxisXYZRXYZ;
	}
	public int GetYawAngle(int Player)
	{
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetYawAngle(Player);
		else
			return 0;
	}
	/**
	 * The permission-failure check comes first, so after three requests -1 is reported even if a
	 * device is connected. When not connected, any stale BleUSBDongle reference is dropped.
	 */
	public int IsUsbConnect() {
	int iRet = 0 ;
		if(m_i32PermssionRequestTimes >= 3)
			return C_PERMSSION_IS_DISABLE;

		if(!mblConnected)
		{
			if(mBleUsbDongle != null)
				mBleUsbDongle = null;

			return C_USB_DISCCONECTED;
		}
		if(mblConnected)
		{

				iRet = C_USB_CONNECTED;
		}
		else
			return C_USB_UNKOWN_ERROR;
		return iRet;
	}
	public boolean IsWifiEnabled() {

		return wifiManager.isWifiEnabled();
	}
	/**
	 * Sends a 16-byte frame: byte 0 is 3, byte 1 is 0x5E, bytes 2..13 are filled with their own
	 * index, and byte 14 is the 8-bit sum of bytes 2..13. Success requires a full 16-byte reply
	 * starting 7, 0x5E and echoing that sum in byte 2.
	 */
	public boolean NJ_ClearSN2Dongle() {
		if(m_u8DongleType != C_NJ1_DONGLE)
			return false;


		if(usbDeviceConnection == null || usbInterface[0] ==null)	return false;

		byte[] sendbuffer = new byte[32];
		byte[] recieveMsg = new byte[32];
		sendbuffer[0] = 3;
		sendbuffer[1] = (byte) 0x5e;
		byte key;
		key = 0 ;
		// Example: the fill values 2 through 13 sum to 90, so byte 14 is 0x5A.
		for(int i=2; i<4+8+2; i++)
		{
			sendbuffer[i] = (byte) i;
			key += sendbuffer[i];
		}
		sendbuffer[14] = key;
		if(usbInterface[2] != null)
		{
			// Only the first 16 bytes of the 32-byte buffers are transferred, each direction with
			// a 400 ms timeout. A negative return from the send skips the read.
			int ret = usbDeviceConnection.bulkTransfer(usbEndpoint_OUT, sendbuffer, 16, 400);
			if(ret >= 0){
				ret = usbDeviceConnection.bulkTransfer(usbEndpoint_IN[2], recieveMsg, 16, 400);
				String str = printHexBinary(recieveMsg);
				if(ret == 16) {
					if((recieveMsg[0]==7)&&(recieveMsg[1]==sendbuffer[1])&&(recieveMsg[2]==key)) {
						return true;
					}	
				}

			}
		}

		return false;
	
	}
	public byte NJ_GetPWDRand() {
		return m_u8NJPWDRand;
	}
	public byte NJ_GetPWDVersion() {
		return m_u8NJPWDVersion;
	}
	/**
	 * Request is 4, 0x5A. A valid reply is 16 bytes starting 7, 0x5A, with six MAC bytes at 2..7
	 * and their 8-bit sum at byte 8. The MAC is returned and cached as 12 uppercase hex digits
	 * without separators.
	 */
	public String NJ_ReadMacAsk() {
		if(m_u8DongleType != C_NJ1_DONGLE)
			return null;
		if(usbDeviceConnection == null || usbInterface[0] ==null)	return null;
		byte[] recieveMsg = new byte[16];
		byte[] sendbuffer = new byte[16];
		byte bTemp;
		boolean blRet = false ;
		byte cKey;
		int ret = 0;
		if(usbInterface[2] != null)
		{
			sendbuffer[0] = 4;
			sendbuffer[1] = 0x5A;
			ret = usbDeviceConnection.bulkTransfer(usbEndpoint_OUT, sendbuffer, 16, 400);
			if(ret >= 0){
				ret = usbDeviceConnection.bulkTransfer(usbEndpoint_IN[2], recieveMsg, 16, 400);
				String str = printHexBinary(recieveMsg);
				blRet = ret == 16 && recieveMsg[0] == 7;
			}
		}
		if(blRet && recieveMsg[0] == 7 && recieveMsg[1] == sendbuffer[1])
		{
			byte[] m_u8MacAndSN = new byte[6];
			cKey = 0;
			// The sum is kept in a byte, so it wraps modulo 256, just as the dongle's checksum
			// byte does.
			for(int nCount = 2;nCount< 8 ;nCount++)
			{
				bTemp = recieveMsg[nCount];
				cKey += bTemp;
				m_u8MacAndSN[nCount - 2] = bTemp;
			}
			if(cKey == recieveMsg[8])
			{
				m_strMacString = printHexBinary(m_u8MacAndSN);
				return m_strMacString;
			}
		}

		return null;
	}
	/**
	 * Request is 6, 0x5D. A valid reply is 16 bytes starting 7, 0x5D, with a 12-byte serial at
	 * 2..13 and its 8-bit sum at byte 14. The result is 24 uppercase hex digits.
	 */
	public String NJ_ReadSN() {
		byte[] sendbuffer = new byte[16];
		byte[] recieveMsg = new byte[16];
		byte bTemp;
		boolean blRet = false ;
		byte cKey;
		int ret = 0;

		if(m_u8DongleType != C_NJ1_DONGLE)
			return null;

		if(usbDeviceConnection == null || usbInterface[0] ==null)	return null;
		if(usbInterface[2] != null)
		{
			sendbuffer[0] = 6;
			sendbuffer[1] = 0x5D;
			ret = usbDeviceConnection.bulkTransfer(usbEndpoint_OUT, sendbuffer, 16, 400);
			if(ret >= 0){
				ret = usbDeviceConnection.bulkTransfer(usbEndpoint_IN[2], recieveMsg, 16, 400);
				String str = printHexBinary(recieveMsg);
				blRet = ret == 16 && recieveMsg[0] == 7;
			}
		}
		else
			return null;

		if(blRet && recieveMsg[0] == 7 && recieveMsg[1] == sendbuffer[1])
		{
			byte[] m_u8SN = new byte[12];
			cKey = 0;
			for(int nCount = 2;nCount< 14 ;nCount++)
			{
				bTemp = recieveMsg[nCount];
				cKey += bTemp;
				m_u8SN[nCount - 2] = bTemp;
			}
			if(cKey == recieveMsg[14])
			{
				/******************Preventing wrong checksums**************/
				cKey = 0;
				// A second check inside the serial: its last byte must equal the wrapped sum of
				// its first eleven bytes, otherwise null is returned.
				for(int nCount = 0;nCount< 11 ;nCount++)
				{
					cKey += m_u8SN[nCount];
				}
				if(cKey != m_u8SN[11])
					return null;
				/******************Preventing wrong checksums**************/
				String str = printHexBinary(m_u8SN);
				// Only a serial that passes both checks updates the values returned by
				// NJ_GetPWDVersion and NJ_GetPWDRand.
				m_u8NJPWDVersion = m_u8SN[0];
				m_u8NJPWDRand = m_u8SN[1];
				return m_strSNString = str;
			}
		}

		return null;
	}

	/**
	 * Writes a 12-byte serial with the same frame and acknowledgement check as NJ_ClearSN2Dongle.
	 * u8Data must hold at least 12 bytes, and byte 14 is their 8-bit sum.
	 */
	public boolean NJ_WriteSN2Dongle(byte[] u8Data) {
		if(m_u8DongleType != C_NJ1_DONGLE)
			return false;

		if(usbDeviceConnection == null || usbInterface[0] ==null)	return false;

		byte[] sendbuffer = new byte[32];
		byte[] recieveMsg = new byte[32];
		sendbuffer[0] = 3;
		sendbuffer[1] = (byte) 0x5e;
		byte key;
		key = 0 ;
		for(int i=2; i<4+8+2; i++)
		{
			sendbuffer[i] = u8Data[i - 2];
			key += sendbuffer[i];
		}
		sendbuffer[14] = key;
		if(usbInterface[2] != null)
		{
			int ret = usbDeviceConnection.bulkTransfer(usbEndpoint_OUT, sendbuffer, 16, 400);
			if(ret >= 0){
				ret = usbDeviceConnection.bulkTransfer(usbEndpoint_IN[2], recieveMsg, 16, 400);
				String str = printHexBinary(recieveMsg);
				if(ret == 16) {
					if((recieveMsg[0]==7)&&(recieveMsg[1]==sendbuffer[1])&&(recieveMsg[2]==key)) {
						return true;
					}	
				}

			}
		}

		return false;
	
	}
	public void OpenWifiSetting() {

		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		mContext.startActivity(intent);
	}
	/**
	 * NJ1 and BLE dongles report success at once (1 and 2). For DF1, -2 means a check is in
	 * progress, -1 means none has completed, -3 means the reply did not match PWD_Data's result,
	 * and 0 means it matched.
	 */
	public int Poll_PWDCheck() {
		if(1 == m_u8DongleType)		//NJ1 直接需返回成功
		{
			return 1;
		}
		else if(2 == m_u8DongleType)	// BLE 直接需返回成功
		{
			return 2;
		}
		if(m_blPasswordChking) return -2;
		if(!m_blPasswordChk)	return -1;
		if(m_i32CalPWDData != m_i32RdPWDData)	return -3;

		return 0;
	}
	/**
	 * Returns null for non-BLE dongles or a player above 1.
	 */
	public char[] Poll_ReadData(int Player) {
		if(Player > 1)
			return null;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.Poll_ReadData(Player);
		}
		return null;
	}
	public void ReadData_Ask(int Player) {
		if(Player > 1)
			return ;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.ReadData_Ask(Player);
		}
	}
	/**
	 * Re-enables scanning and makes the next permission request wait five scan passes, since
	 * scanUSBDevice asks only when the delay count reaches 0.
	 */
	public void Reconnect_UsbDevice()
	{
		mblEnableConnect = true;
		mUsbPermissionRequesting = false;
		mUsbPermissionDelayCnt = 5;
	}
	/**
	 * Reads the dongle's 32-bit answer big-endian from bytes 3..6 and computes the expected value
	 * from m_i32PWDData and byte 7. Marking the check complete and resetting the retry count
	 * happen whether or not the two values match. The return value reports the match.
	 */
	public boolean RecvPWDProcess(byte[] u8Data)
	{
		if(u8Data[2] == C_PC_READ_PWD_CMD)
		{
			m_i32RdPWDData = Byte2U32(u8Data[3], u8Data[4],u8Data[5], u8Data[6]);
			m_i32CalPWDData = PWD_Data(m_i32PWDData, u8Data[7]);
			m_blPasswordChk = true;
			m_blPasswordChking = false;
			m_i32PWDChkRetryTime = 0;
			if(m_i32RdPWDData == m_i32CalPWDData)
				return true;
		}
		return false;
	}
	/**
	 * Sub-commands at byte 2 of ring packets (byte 1 = 0x04), handled by RingDataAnlyze.
	 */
	private static final byte C_USER_UPDATE_UUID_CMD = 0x51;
	private static final byte C_USER_UPDATE_RING_ACC_CMD = 0x52;
	private static final byte C_USER_UPDATE_SENSOR_DATA_CMD = 0x53;
	private static final byte C_USER_STANDARD_RET_CMD = 0x54;
	private static final byte C_USER_RING_NO_CONNECT_CMD = 0x55;
	private static final byte C_USER_SENSOR_NO_CONNECT_CMD = 0x56;

	/**
	 * Any ring packet marks the player's ring data modified before the sub-command is examined.
	 * Unknown sub-commands change nothing else.
	 */
	public void RingDataAnlyze(byte Player,byte[] u8Data)	//Player = 0,1 分别为P1,P2
	{
		if(u8Data[1] == 0x04)
		{
			int i = 0;
			m_blRingModified[Player] = true;
			switch (u8Data[2])
			{
			case C_USER_UPDATE_UUID_CMD:
				// copyOfRange end indexes are exclusive, so each slice is exactly four bytes:
				// 3..6, 7..10 and 11..14.
				byte[] uuidBytes=Arrays.copyOfRange(u8Data,3,3+4);
				m_u32RingUUID[Player][0]= byteArrayToInt(uuidBytes);
				uuidBytes=Arrays.copyOfRange(u8Data,3+4,3+8);
				m_u32RingUUID[Player][1]= byteArrayToInt(uuidBytes);
				uuidBytes=Arrays.copyOfRange(u8Data,3+8,3+12);
				m_u32RingUUID[Player][2]= byteArrayToInt(uuidBytes);

				System.out.println("UUID:0x"+Integer.toHexString(m_u32RingUUID[Player][0])
						+Integer. toHexString(m_u32RingUUID[Player][1])
						+ Integer.toHexString(m_u32RingUUID[Player][2]));
				System.out.println("UUID KEY:"+u8Data[15]);
				break;
			case C_USER_UPDATE_RING_ACC_CMD:
				m_blRingConnect[Player] = true;
				// Ring packets carry 16-bit values big-endian (high byte first), the opposite of
				// the state reports in Process_ReceviedData.
				m_s16RingAcc[Player][0]=Byte2S16(u8Data[3], u8Data[4]);
				m_s16RingAcc[Player][1]=Byte2S16(u8Data[5], u8Data[6]);
				m_s16RingAcc[Player][2]=Byte2S16(u8Data[7], u8Data[8]);

				m_u8RingBattery[Player]=u8Data[9];
				m_u8SensorBattery[Player]=u8Data[10];

				for(i=0;i<3;i++)
				{
					m_flAcc[Player][i]=m_s16RingAcc[Player][i];
					// Scaled by 1/8192. Example: raw 8192 becomes 1.0 and raw -4096 becomes -0.5.
					m_flAcc[Player][i]/=8192;
				}
				break;
			case C_USER_UPDATE_SENSOR_DATA_CMD:
				m_blSensorConnect[Player] = true;
				m_s16SensorAcc[Player][0]=Byte2S16(u8Data[3], u8Data[4]);
				m_s16SensorAcc[Player][1]=Byte2S16(u8Data[5], u8Data[6]);
				m_s16SensorAcc[Player][2]=Byte2S16(u8Data[7], u8Data[8]);

				m_s16SensorAngle[Player][0]=Byte2S16(u8Data[9], u8Data[10]);
				m_s16SensorAngle[Player][1]=Byte2S16(u8Data[11], u8Data[12]);
				m_s16SensorAngle[Player][2]=Byte2S16(u8Data[13], u8Data[14]);

				m_u8SensorBtn[Player] = u8Data[15];
				for(i=0;i<3;i++)
				{
					m_flSensorAcc[Player][i]=m_s16SensorAcc[Player][i];
					m_flSensorAcc[Player][i]/=8192;
					// Sensor acceleration is scaled by a further 1/10 than the ring's, so raw 8192
					// becomes 0.1.
					m_flSensorAcc[Player][i]/=10;
				}
				break;
			case C_USER_STANDARD_RET_CMD:
				// A standard result is accepted only when byte 4 is 0x55 and byte 6 names the
				// module recorded for this player. A non-zero result in byte 7 returns the ring to
				// normal work mode.
				if(u8Data[4] == C_USER_RING_NO_CONNECT_CMD)
				{
					if(u8Data[6] == m_u8StandardModule[Player][0])
					{
						if((m_u8StandardResults[Player][0] = u8Data[7]) != 0)
						{
							m_u8RingWorkMode[Player] = NORMARL_WORK_MODE;

						}
					}

				}
				break;
			case C_USER_RING_NO_CONNECT_CMD:
				m_blRingConnect[Player] = false;
				break;
			case C_USER_SENSOR_NO_CONNECT_CMD:
				m_blSensorConnect[Player] = false;
				break;
			}
		}

	}

	public boolean RingIsStill(int Player)
	{
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.IsRingStill(Player);

		return false;
	}
	public int[] Ring_GetUUID(int Player)
	{
		if(Player > 1)
			return null;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.GetRingUUID(Player);

		return null;
	}

	public void Ring_SetAxisMode(int Player,boolean blMode)
	{
		if(Player > 1)
			return ;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.Ring_SetAxisMode(Player,blMode);
		}
	}
	/**
	 * Only DF1 dongles take part. This picks a random value in 0..2^31-2, marks the check as
	 * running and returns true, and sends nothing over USB itself. Other dongle types return
	 * false.
	 */
	public boolean SendPWD_Ask()
	{
		Random rdata = new Random();
		if(m_u8DongleType == C_DF1_DONGLE)
		{
			m_blPasswordChking = true;
			m_i32PWDData = rdata.nextInt(Integer.MAX_VALUE);
			m_i32SendDataToDongle++;
			m_i32PWDChkRetryTime = 5;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean SensorIsStill(int Player)
	{
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			return mBleUsbDongle.IsSensorStill(Player);

		return false;
	}
	public void SetCnnRssi(int rssi)
	{
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetCnnRssi(rssi);
		}
	}
	/**
	 * Values other than 0, 1 and 2 are ignored, as is any call made while no BleUSBDongle exists.
	 */
	public void SetDeviceFlag(int nFlag)
	{
		if(mBleUsbDongle != null)
		{
			if(nFlag == 0)
				mBleUsbDongle.SetDeviceFlag(0xFFFF);
			else if(nFlag == 1)
				mBleUsbDongle.SetDeviceFlag(0xFFFB);
			else if(nFlag == 2)
				mBleUsbDongle.SetDeviceFlag(0xFFFD);
		}
	}
	public void SetGameMode(byte cMode)
	{
		if(mBleUsbDongle != null)
		{
			mBleUsbDongle.SetGameMode(cMode);
		}
	}
	/**
	 * The type is also stored locally, so a BleUSBDongle created later by scanUSBDevice receives
	 * it.
	 */
	public void SetGameType(byte cType) {
		m_u8GameType = cType;
		if(mBleUsbDongle != null)
			mBleUsbDongle.SetGameType(m_u8GameType);
	}
	public boolean SetLED(byte Player, byte LedMode) {
		return true;
	}
	public void SetMotor(int Player,int nMode)
	{
		if(Player > 1)
			return ;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetMotor(Player,nMode);
		}
	}
	public void SetMotorWithType(int Player,int nMode,byte cHandType)
	{
		if(Player > 1)
			return ;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetMotorWithType(Player,nMode,cHandType);
		}
	}
	public void SetSensorMotor(int Player,int nMode)
	{
		if(Player > 1)
			return ;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetSensorMotor(Player,nMode);
		}
	}
	public void SetVoice(byte Player,byte u8Voice)
	{
		if(Player > 1)
			return;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			mBleUsbDongle.SetVoice(Player,u8Voice);
		}
	}
	public void WriteData(int Player,char[] uData)
	{
		if(Player > 1)
			return ;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
			mBleUsbDongle.WriteData(Player,uData);
	}
	/**
	 * Requires an active BLE connection. u8InfoLen is passed through unchecked.
	 */
	public boolean WriteUserInfo(byte[] u8Info,byte u8InfoLen)
	{
		if(mblConnected && m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.Send_WriteSN(u8InfoLen, u8Info);
		}
		return false;
	}

	/**
	 * A context is stored only on the first call, and later calls keep the first Application. A
	 * missing UsbManager returns false before the receiver is registered or any scan runs.
	 * wifiManager is fetched last, so the Wi-Fi methods need initialize to have completed.
	 */
	public boolean initialize(Application mApplication,DeviceCallBackInterFace DeviceCallBackIf) {
		if(mContext == null)
		{
			if (mApplication != null)
				mContext = mApplication;
		}
		mDeviceCallBackIf = DeviceCallBackIf;

		usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		if(usbManager== null){
			Log.e("USB Manager", "手机不支持OTG");

			return false;

		}
		mPermissionRequestPending = false;
		// Android 12 and later require a mutability flag on PendingIntents, so FLAG_IMMUTABLE is
		// passed there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
		else
			mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		// Android 13 and later require an explicit exported flag for receivers registered at
		// runtime.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
			mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_EXPORTED);
		else{
			mContext.registerReceiver(mUsbReceiver, filter);
		}
		// The initial scan runs synchronously on the caller's thread before the periodic poll
		// starts.
		scanUSBDevice();
		startInitialTimer();
		wifiManager = (WifiManager) (mContext.getSystemService(Context.WIFI_SERVICE));
		return true;
	}
	public boolean isConnected(int Player) {
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.isConnected(Player);

		}
		return false;

	}

	public boolean isConnectedByType(byte Player,byte cHandType) {
		if(Player > 1)
			return false;
		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.isConnectByType(Player,cHandType);

		}
		return false;

	}
	public boolean isSensorConnected(int player) {
		if(player > 1)
			return false;

		if(m_u8DongleType == C_BLE_DONGLE && mBleUsbDongle != null)
		{
			return mBleUsbDongle.isSensorConnected(player);

		}

		return false;
	}
	
	public boolean isSupportUsbHost() {

		return mContext.getApplicationContext()
				.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
	}

	/**
	 * The outer while ends in an unconditional return, so each call makes one pass over the
	 * attached devices, and only while mblEnableConnect is true. Devices whose IDs IsUserID
	 * rejects are skipped.
	 */
	public void scanUSBDevice() {

		while(mblEnableConnect)
		{
			HashMap<String, UsbDevice> Devicelist = usbManager.getDeviceList();
			if (!Devicelist.isEmpty()) {
				Iterator<UsbDevice> deviceIterator = Devicelist.values().iterator();
				while (deviceIterator.hasNext()) {
					UsbDevice device = deviceIterator.next();
					System.out.println("========DeviceName======" + device.getDeviceName());
					int u32UserID = IsUserID(device.getProductId(), device.getVendorId());
					if(u32UserID != 0)
					{
						// With permission, the request counter is reset and the device is
						// configured by type. Without it, the branch at the end asks for
						// permission at a throttled rate.
						boolean permission = usbManager.hasPermission(device);
						if(permission) {
							usbDevice = device;
							m_i32PermssionRequestTimes = 0;
							System.out.println("======拥有权限=======");
							mPermissionRequestPending = true;
							// The BLE bits are checked before the NJ bits, and any other match (a
							// TAB_USER_ID entry) is treated as DF1.
							if((u32UserID & 0x0F00) != 0)			//设备为BLE Dongle
							{
								System.out.println("设备为Ble Dongle");
								m_u8DongleType = C_BLE_DONGLE;			//连接成功的类型是BLE USB dongle,而不是手柄USB
								m_u8CustomerCode = 1;
								final int iInterfaceNumber = usbDevice.getInterfaceCount();
								System.out.println("======="+iInterfaceNumber);
								// A BLE dongle must expose 3 or 4 interfaces, otherwise the scan
								// returns with nothing opened.
								if(iInterfaceNumber != 4 && iInterfaceNumber != 3){
									System.out.println("Interface 数量错误: 应该为3,实际为"+iInterfaceNumber+"\r\n" );
									return;
								}
								usbInterface = new UsbInterface[1];
								usbEndpoint_IN = new UsbEndpoint[1];
								// Only interface 2 is used: endpoint 0 for reading and endpoint 1
								// for writing.
								usbInterface[0] = usbDevice.getInterface(2);
								usbEndpoint_IN[0] = usbInterface[0].getEndpoint(0);        //读端点
								usbEndpoint_OUT = usbInterface[0].getEndpoint(1);
								usbDeviceConnection = usbManager.openDevice(usbDevice);
								if(usbDeviceConnection == null)	return;
								// force = true detaches any kernel driver bound to the interface.
								// A failed claim is only logged and setup continues.
								if (usbDeviceConnection.claimInterface(usbInterface[0], true)) {

								} else {
									System.out.println("usb interface 0 claim failed");
								}
								// 握手
								m_u8SendDataBuf = new byte[32];
								// The BleUSBDongle receives the open connection, both endpoints
								// and the callback. All BLE reading and writing then goes through
								// it, and no UsbReadTask thread is started here.
								mBleUsbDongle = new BleUSBDongle(mContext,usbDevice,usbInterface[0],usbEndpoint_IN[0],usbEndpoint_OUT,usbDeviceConnection,mDeviceCallBackIf);
								mBleUsbDongle.SetGameType(m_u8GameType);
								mblConnected=true;
								m_blResetConnect = false;

							}
							else if((u32UserID & 0x00F0) != 0)		//USB-SIC 为NJ  Dongle
							{

								System.out.println("设备为张三设备手柄");
								m_u8DongleType = C_NJ1_DONGLE;			//连接成功的类型是USB dongle,而不是手柄USB
								m_u8CustomerCode = 3;
								final int iInterfaceNumber =usbDevice.getInterfaceCount();
								System.out.println("======="+iInterfaceNumber);
								if(iInterfaceNumber != 3){
									System.out.println("Interface 数量错误: 应该为3,实际为"+iInterfaceNumber+"\r\n" );
									return;
								}
								usbInterface = new UsbInterface[3];
								usbEndpoint_IN = new UsbEndpoint[3];
								// Interfaces 0 and 1 contribute one read endpoint each. Interface
								// 2 carries the command channel used by the NJ_* methods.
								for(int i = 0;i< 2; i ++)
								{
									usbInterface[i] = usbDevice.getInterface(i);
									usbEndpoint_IN[i] = usbInterface[i].getEndpoint(0);        //读端点
								}
								usbInterface[2] = usbDevice.getInterface(2);
								// At least two endpoints are required on interface 2. Otherwise
								// the scan returns before the device is opened.
								if(usbInterface[2].getEndpointCount() < 2)	return ;//为兼容性，如系统提供了端点0.
								usbEndpoint_IN[2] = usbInterface[2].getEndpoint(0);
								usbEndpoint_OUT = usbInterface[2].getEndpoint(1);

								usbDeviceConnection = usbManager.openDevice(usbDevice);
								if(usbDeviceConnection == null)	return;
								if(usbDeviceConnection.claimInterface(usbInterface[0], true)) {

								} else {
									System.out.println("usb interface 0 claim failed");
								}
								if(usbDeviceConnection.claimInterface(usbInterface[1], true)) {

								} else {
									System.out.println("usb interface 0 claim failed");
								}
								if(usbDeviceConnection.claimInterface(usbInterface[2], true)) {

								} else {
									System.out.println("usb interface 0 claim failed");
								}


								mblConnected=true;
								NJ_receiveData();
								m_u8SendDataBuf = new byte[16];

							} else {
								// m_u8DongleType and the customer code are set before the
								// interface count is checked, so they change even if the scan then
								// returns early.
								m_u8DongleType = C_DF1_DONGLE;			//连接成功的类型是USB dongle,而不是手柄USB
								m_u8CustomerCode = 1;
								final int iInterfaceNumber =usbDevice.getInterfaceCount();
								System.out.println("======="+iInterfaceNumber);
								if(iInterfaceNumber != 3){
									System.out.println("Interface 数量错误: 应该为3,实际为"+iInterfaceNumber+"\r\n" );
									return;
								}
								usbInterface = new UsbInterface[3];
								// Interfaces 0 and 1 each provide an IN endpoint, one per player.
								// The OUT endpoint is endpoint 0 of interface 2.
								usbEndpoint_IN = new UsbEndpoint[2];
								usbInterface[0] = usbDevice.getInterface(0);
								System.out.println("=======UsbInterfce endpoint======="+usbInterface[0].getEndpointCount());
								usbInterface[1] =usbDevice.getInterface(1);
								usbInterface[2] =usbDevice.getInterface(2);
								usbEndpoint_IN[0] = usbInterface[0].getEndpoint(0);        //读端点
								usbEndpoint_IN[1] = usbInterface[1].getEndpoint(0);        //读端点
								usbEndpoint_OUT = usbInterface[2].getEndpoint(0);

								usbDeviceConnection = usbManager.openDevice(usbDevice);
								if(usbDeviceConnection == null)	return;
								if(usbDeviceConnection.claimInterface(usbInterface[0], true)) {

								} else {
									System.out.println("usb interface 0 claim failed");
								}
								if(usbDeviceConnection.claimInterface(usbInterface[1], true)) {

								} else {
									System.out.println("usb interface 1 claim failed");
								}
								if(usbDeviceConnection.claimInterface(usbInterface[2], true)) {

								} else {
									System.out.println("usb interface 2 claim failed");
								}



								mblConnected=true;
								P1_receiveData();
								P2_receiveData();
								m_u8SendDataBuf = new byte[16];
								// Only DF1 gets the 100 ms receive timer in addition to its two
								// reader threads.
								startRecvTimer();

							}
							System.out.println("=======进入接收======");

						}
						else
						{//Connect_Device失败。
							// At most three permission requests are attempted. The counter itself
							// is not changed here, and IsUsbConnect reports failure once it
							// reaches 3.
							if(m_i32PermssionRequestTimes < 3)
							{
								// The delay count makes the scan skip passes between requests. It
								// is set to 20 after a request and to 5 by Reconnect_UsbDevice.
								if(mUsbPermissionDelayCnt == 0)
								{
									if(!mUsbPermissionRequesting)
									{
										mUsbPermissionRequesting = true;
										mUsbPermissionDelayCnt = 20;
										// The answer arrives asynchronously through
										// mPermissionIntent to mUsbReceiver.
										// mUsbPermissionRequesting blocks further requests until
										// it is cleared.
										usbManager.requestPermission(device, mPermissionIntent);
									}
								}
								else
								{
									mUsbPermissionDelayCnt--;
								}
							}


						}
					}
					else
					{

						continue;//设备ID不对。继续得到设备接口。查看下一个设备。

					}

				}
			}else{
				System.out.println("===============未找到设备===============");
			}
			// Cleared on every normal pass, whether or not a device was found.
			m_blScanUSBing = false;
			return ;
		}

	}

	/**
	 * Returns the whole key word. For BLE it comes from the dongle, and for other types it is the
	 * stored word in the layout of the report that produced it.
	 */
	public int GetKeyValue(byte Player) {
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetKeyValue(Player);
			return 0;
		}

		return m_i32Keys[Player];
	}

	/**
	 * -1 signals an invalid player or a missing BLE dongle object, unlike GetKeyValue's 0.
	 */
	public int GetKeyValueByType(byte Player,byte cHandType) {
		if(Player > 1)
			return -1;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return mBleUsbDongle.GetKeyValueByType(Player,cHandType);
			return -1;
		}

		return m_i32Keys[Player];
	}
	
	/**
	 * For BLE the dongle's word is converted to the KEY_TWT_* layout. For other types the stored
	 * key word is returned unchanged.
	 */
	public int GetTWTKeyValue(byte Player) {
		if(Player > 1)
			return 0;
		if(m_u8DongleType == C_BLE_DONGLE)
		{
			if(mBleUsbDongle != null)
				return ConvertBleTWTKeys2USBTWTKey( mBleUsbDongle.GetTWTAllKey(Player));
			return 0;
		}

		return m_i32Keys[Player];
	}

	public void usb_sendData(int nplayer) {
		// Starts a UsbReadTask in mode 0 on a new thread. The Thread reference is not kept.
		UsbReadTask usbReadTask = new UsbReadTask(this,0);
		Thread t = new Thread(usbReadTask);
		t.start();

	}

	/**
	 * Reset to 0 whenever a scan finds a matching device it already has permission for. At 3 or
	 * more, IsUsbConnect returns -1 and scanUSBDevice stops requesting.
	 */
	public int m_i32PermssionRequestTimes = 0;
	boolean mUsbPermissionRequesting = false;
	/**
	 * Created with the instance, so the receiver already exists when initialize registers it for
	 * permission, attach and detach broadcasts.
	 */
	BroadcastReceiver mUsbReceiver = new UsbStateReceiver(this);
}

/*
 * Unity activity that supplies launch parameters, device identifiers and WeChat login to the game.
 * A USB joystick dongle is initialized in onCreate, reconnected on resume, and disconnected on
 * pause, stop and destroy. Getter methods read typed intent extras with fixed defaults. WeChat
 * login runs in one of two ways. The app SDK route needs RegisterToWeChat to create the API object
 * before weiLogin sends a request. The QR-code OAuth route forwards listener callbacks to the
 * Unity object WxLogin and keeps the QR image for GetQrCode.
 */
package com.sylatro.usbandroidplayer;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylatro.usbandroidplayer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import app.core.JoystickCallback;
import app.core.WxSendAuthRequest;

public class MyActivity extends UnityPlayerActivity implements OAuthListener {

    private USB_JS_Dongle dongle;
    // callback Object for USB Device
    private JoystickCallback mUSBDevCallBack = null;
    /**
     * QR image bytes from the latest onAuthGotQrcode call, cleared on destroy.
     */
    private byte[] qrCode;
    private IDiffDevOAuth oauth;


//-----------------------------
// USB MC_JS-ANDROID DEVICES
//-----------------------------


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //USB init
        dongle = new USB_JS_Dongle();
        mUSBDevCallBack = new JoystickCallback();
        dongle.initialize(getApplication(), mUSBDevCallBack);
        // QR-code OAuth client used by wxQrCodeLogin; this activity receives its callbacks.
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dongle != null)
            dongle.Reconnect_UsbDevice();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (dongle != null)
            dongle.Disconnect_Device();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (dongle != null)
            dongle.Disconnect_Device();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dongle != null)
            dongle.Disconnect_Device();

        qrCode = null;
        oauth = null;
    }

    public USB_JS_Dongle GetDongle() {
        return dongle;
    }

	public String GetSerialNumber(){


        // Each getter reads the activity's current intent and returns its own default when there
        // are no extras or the key is absent: "" for strings, -1 for GameType, 1 for Resolution
        // and 0 for JoystickType.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return "";
        }
        //取出String數據
        return bundle.getString("SerialNumber", "");
    }

    public int GetGameType(){

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("GameType", -1);
    }

    public int GetResolution(){

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return 1;
        }
        return bundle.getInt("Resolution", 1);
    }

    public int GetJoystickType(){

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return 0;
        }
        return bundle.getInt("JoystickType", 0);
    }

    public String GetStringParameter(String name){

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return "";
        }
        //取出String數據
        return bundle.getString(name, "");
    }

    public int GetIntParameter(String name){

        Bundle bundle = getIntent().getExtras();
        int temp =  0;
        // ShowCopyright defaults to 1 and every other name defaults to 0, with or without extras.
        if(name.equals("ShowCopyright")) {
            temp = 1;
        }
        if (bundle == null) {
            return temp;
        }
        return bundle.getInt(name, temp);
    }

    public String HallName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // HallName falls back to the literal "nothing" rather than an empty string.
            return "nothing";
        }
        //取出String數據
        return bundle.getString("HallName", "nothing");
    }

    public boolean IsTest()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            return false;
        }

        return bundle.getBoolean("IsTest", false);
    }

	//Get device IMEI
	public static String GetDeviceIMEI() {
        int ver = Build.VERSION.SDK_INT;
        // From Android O onward this returns "" at once. On M through N it needs READ_PHONE_STATE
        // granted at runtime; below M, the manifest permission alone applies.
        if (ver >= Build.VERSION_CODES.O) {
            return "";
        } else if (ver >= Build.VERSION_CODES.M) {
            if (UnityPlayer.currentActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                return "";
            }
        }
        // Static, so it takes its context from Unity's currentActivity instead of an instance.
        TelephonyManager telephonyManager = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);


        if (telephonyManager != null){
            String imei;
            if (ver >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
            return imei;
        }

        return "";
	}

	public void OpenGame(String packageName, String name){

        if (packageName != "" && name != "")
        {
            // Launch only when the package manager knows the package, so a missing app is skipped
            // without notice.
            if (checkPackInfo(packageName, this)) {

                openPackage(this, packageName, name);
            }
        }
    }

    //check Game is installed
    private boolean checkPackInfo(String packageName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    private boolean openPackage(Context context, String packageName, String name) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(packageName, name);
        // An explicit component intent targets the named activity class inside that package.
        intent.setComponent(cn);
        context.startActivity(intent);
        return true;
    }

    public static void ExitGame(){
        // Kills the current process outright, so no lifecycle callbacks run, including the dongle
        // disconnect in onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void RegisterToWeChat(String appid)
    {
        if (TextUtils.isEmpty(appid)) {
            // An empty appid only shows a toast and leaves the shared API object unchanged.
            Toast.makeText(getApplicationContext(), "app_id 不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Stored in a static field of WXEntryActivity, where weiLogin later reads it.
            WXEntryActivity.wxApi = WXAPIFactory.createWXAPI(this, appid, true);
            WXEntryActivity.wxApi.registerApp(appid);
        }
    }

	public void weiLogin()
     {
        WxSendAuthRequest request = new WxSendAuthRequest();
        request.scope = "snsapi_userinfo";
        request.state = "wechat_sdk_fitnessring";

        // The SDK checks the arguments and the WeChat app's signature before sending.
        if (!WXEntryActivity.wxApi.sendReq(request))
        {
            Log.e("MicroMsg.SDK.WXApiImplV10", "sendReq failed");
        }
    }

    @Override
    public void onAuthGotQrcode(String qrcode, byte[] image) {
        // The image is kept before Unity is notified, so a GetQrCode call made in response to
        // "success" finds it.
        qrCode = image;
        UnityPlayer.UnitySendMessage("WxLogin", "QrcodeCallBack", "success");
    }

    @Override
    public void onQrcodeScanned() {
        UnityPlayer.UnitySendMessage("WxLogin", "QrcodeScaned", "");
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        // The message is the error code's string form, then '#', then the auth code.
        UnityPlayer.UnitySendMessage("WxLogin", "QrcodeState",    errCode + "#" + authCode);
    }

    public byte[] GetQrCode() {
        return qrCode;
    }

	//Get device IMEI
	public String getIMEI(){
        int ver = Build.VERSION.SDK_INT;
		if(ver >= Build.VERSION_CODES.M){
			if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                if (tm != null){
                    // Only API 26 and later, with READ_PHONE_STATE granted, yields an IMEI. Every
                    // other path, including a SecurityException, returns null.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            return tm.getImei();
                        } catch (SecurityException e) {
                            return null;
                        }
                    }
                }

            }
            return null;
		}
		return null;
	}

    public void wxQrCodeLogin(String appid, String code) {

        String nonce = System.currentTimeMillis() + "";
        // Both values come from the 13-digit millisecond clock: the first 8 digits form the nonce,
        // and the first 10 digits are Unix time in seconds.
        nonce = nonce.substring(0, 8);
        String timestamp = System.currentTimeMillis() + "";
        timestamp = timestamp.substring(0, 10);
        // Fields are joined in alphabetical key order (appid, noncestr, sdk_ticket, timestamp),
        // with code as the sdk ticket, then hashed with SHA-1 into 40 hex characters.
        String sign = "appid=" + appid + "&noncestr=" + nonce + "&sdk_ticket=" + code + "&timestamp=" + timestamp;
        sign = getSHA(sign);
        // The signature is built first, but auth runs only for a non-empty appid; results arrive
        // through the OAuthListener methods above.
        if (appid != null && appid.length() > 0) {
            oauth.auth(appid, "snsapi_userinfo", nonce, timestamp, sign, this);
        }

    }

    private static String byte2hex(byte[] buffer) {
        String h = "";

        for (byte aBuffer : buffer) {
            String temp = Integer.toHexString(aBuffer & 255);
            // Pads single-digit bytes, e.g. 0x0a gives "a", written as "0a". Masking with 255
            // turns a negative byte such as -1 into "ff".
            if (temp.length() == 1) {
                h = h + "0" + temp;
            } else {
                h = h + temp;
            }
        }
        return h;
    }

    public static String getSHA(String info) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return byte2hex(digesta);
    }
}

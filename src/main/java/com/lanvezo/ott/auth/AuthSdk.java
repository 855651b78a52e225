/*
 * Static entry point for device registration, login, authentication and payment reporting, with
 * all of its state held in static fields. The eight-argument init must run first. It stores the
 * application context and configures logging and the BLogSdk report parameters, and it sets isInit
 * only for a partner app. initSyncLogin then registers the device through AuthenManager with a
 * callback, which sets isInitSuccess or keeps the failed result in errorResult. Later calls check
 * the partner package, then isInit and, for authVod and authUser, isInitSuccess. They then
 * delegate to AuthenManager or show a toast asking the caller to initialise first.
 */
package com.lanvezo.ott.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvezo.blog.BLogSdk;
import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.auth.callback.LoginCallBack;
import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.auth.config.Channel;
import com.lanvezo.ott.auth.global.GlobalContext;
import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.config.SysConfig;
import com.lanvezo.ott.config.info.InfoUtils;
import com.lanvezo.ott.utils.ConfigUtils;
import com.lanvezo.ott.utils.LogUtils;

import java.util.HashMap;

public class AuthSdk {
	/**
	 * Passed as type to initSyncLogin; TYPE_HOSTNAME_BACKUP switches AuthConfig to its backup base
	 * URL for that one registration.
	 */
	public static final int TYPE_HOSTNAME_BACKUP = 1;
	public static final int TYPE_HOSTNAME_NORMAL = 0;
	public static Context appContext;
	public static  String AppPackageName = "com.lanvezo.ott.framework";
	public static String providerHolder = "com.lanvezo.ott.demo";
	public static boolean isRun = false;
	public static SharedPreferences sp;

	public static String deviceId;
	/**
	 * True only after initSyncLogin gets result code 0 together with a client ID; gates authVod,
	 * authUser and deviceReport.
	 */
	public static boolean isInitSuccess=false;
	/**
	 * Set by init once logging is configured for a partner app; while it is false, most methods do
	 * nothing or show a toast.
	 */
	public static boolean isInit = false;
	/**
	 * Recreated at the start of every init and replaced by any failed registration result;
	 * deviceReport returns it while registration has not succeeded.
	 */
	public static BesTVResult errorResult;

	public static boolean useBesTVEnv = true;


	public static void payStart(final String payId,final String orderId,final String productName,final String fee,final String productId,final String bestvCode,final String bestvToken) {
		// Arguments are forwarded in the order AuthenManager takes them, which puts productName
		// and fee before orderId.
		if(isInit)
			AuthenManager.getInstance().payStart(payId,productName,fee,orderId,productId,bestvCode,bestvToken);
	}

	public static void payEnd(String payId, String payResult, String failReason,String orderId,String productName,String fee,String productId,String bestvCode) {
		// Also reordered for AuthenManager, which takes failReason before payResult.
		if(isInit)
	    AuthenManager.getInstance().payEnd(payId, productName, fee, orderId, productId, failReason, payResult, bestvCode);
	}

	public static void appEnd(){
		LogUtils.error("AuthSdk", "sss appEnd level", new Object[0]);
		// Both appEnd overloads log and, once init has run, close the log SDK with an empty map;
		// level appears only in the log line.
		if(isInit)
			BLogSdk.exit(new HashMap());
	}

	public static void appEnd(int level){
		LogUtils.error("AuthSdk", "sss appEnd level=" + level, new Object[0]);
		if(isInit)
			BLogSdk.exit(new HashMap());
	}

	public static void init(Context context, boolean debug, String mac, String imei, String supplierName, String market, String marketChild) {
		// Delegates with a null syncLoginUrl, so no device registration is started.
		init(context,debug, mac, imei, supplierName, market, marketChild, null);
	}



	public static void init(Context context, boolean debug, String mac, String imei, String supplierName, String market, String marketChild, String syncLoginUrl) {

		errorResult = new BesTVResult();
		// On a null context only errorResult is set, and isInit keeps whatever value it had, so
		// the caller must check errorResult.
		if(context ==null){
			LogUtils.error(AuthSdk.providerHolder, "context is null", new Object[0]);
			errorResult.setResultCode(-1);
			errorResult.setResultMsg("context为null");
			return;
		}
		appContext =  context.getApplicationContext();
		GlobalContext.context = appContext;
		// Context and preferences are stored before the package check, so they are set even when
		// init returns early below.
		sp = context.getSharedPreferences(providerHolder, Context.MODE_PRIVATE);
		LogUtils.debug("sss", "sss init sp mac =" + mac, new Object[0]);
		if(!TextUtils.isEmpty(mac)){
			LogUtils.debug("sss", "sss mac =" + mac, new Object[0]);
			LogUtils.debug("sss", "sss device_id =" + mac.replaceAll("\\p{Punct}", ""), new Object[0]);
			// Punctuation is stripped before storing, so a MAC of AA:BB:CC:DD:EE:FF is stored as
			// AABBCCDDEEFF.
			InfoUtils.putSpString("device_id", mac.replaceAll("\\p{Punct}", ""));
		}
		// A non-partner app returns here with isInit unset, which leaves later calls gated off.
		if(!ConfigUtils.isPartnerApp(appContext)){
			LogUtils.debug(AuthSdk.providerHolder, "app name is wrong", new Object[0]);
			return ;
		}
		initLogSwitch(appContext);
		if(!debug){
			LogUtils.setPriority(LogUtils.Priority.DEFAULT);
		}
		else{
			LogUtils.setPriority(LogUtils.Priority.VERBOSE);
		}
		String android_id =Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String channelId = Channel.getChannelID();
		BLogSdk.initBlog(context,Channel.getChannelID(),"LITTLE",debug);
		BLogSdk.addSendParam("deviceID", AuthConfig.getDeviceId());
		BLogSdk.addSendParam("channel_id", channelId);
		BLogSdk.setDebug(debug);
		BLogSdk.addSendParam("imei", imei);
		BLogSdk.addSendParam("oem_sn_prefix", supplierName);
		BLogSdk.addSendParam("platform_type", market);
		BLogSdk.addSendParam("platform_child_type", marketChild);
		BLogSdk.addSendParam("androidID", android_id);
		// Set after the log SDK is configured, and before the device report below, which needs it.
		isInit = true;
		// The URL is only tested for emptiness. A non-empty one starts registration on the normal
		// host with a callback that ignores the result, which callers can read later through
		// isInitSuccess or deviceReport.
		if(!TextUtils.isEmpty(syncLoginUrl))
		initSyncLogin(new BesTVAuthCallBack() {
			@Override
			public void onResult(BesTVResult resultData) {

			}
		});
	}

	public static void init(Context context, boolean debug, String mac, String syncLoginUrl) {

		// Passes null as mac, so no device_id is stored, and fixed literal strings for the imei,
		// supplier and market fields.
		init(context, debug, null, "imei", "channel", "market", "marketChild", syncLoginUrl);
	}

	public static void init(Context ctx,boolean debug,String mac){
		init(ctx, debug, null, "imei", "channel", "market", "marketChild");
	}

	/**
	 * 初始化日志开关
	 */
	public static void initLogSwitch(Context applicationContext) {
		SharedPreferences logSp = applicationContext
				.getSharedPreferences("LOG_SWITCH_PREFER", Context.MODE_PRIVATE);
		// When LOG_SWITCH_PREFER has no stored values, logging defaults to on and debug logging to
		// off.
		boolean logSwitch = logSp.getBoolean("LOG_SWITCH", true);
		boolean debugLogSwitch = logSp.getBoolean("DEBUG_LOG_SWITCH", false);

		LogUtils.setLogSwitch(logSwitch, debugLogSwitch);
		
	}

	public static void initSyncLogin(int type, final BesTVAuthCallBack callBack) {
		// Requires init to have run, because both failure paths write to errorResult; they set
		// codes of -1 and call back at once.
		if(!ConfigUtils.isPartnerApp(appContext)){

			LogUtils.error(AuthSdk.providerHolder,"包名错误",new Object[0]);
			errorResult.setResultCode(-1);
			errorResult.setRetCode(-1);
			errorResult.setResultMsg("包名错误");
			callBack.onResult(errorResult);
			return ;
		}
		if(!isNetworkConnected(GlobalContext.context)){

			LogUtils.error(AuthSdk.providerHolder,"网络连接错误",new Object[0]);
			errorResult.setResultCode(-1);
			errorResult.setRetCode(-1);
			errorResult.setResultMsg("网络连接错误");
			callBack.onResult(errorResult);
			return ;
		}
		// The backup host is chosen only for this registration, and the callback resets it to the
		// normal host once a result arrives.
		AuthConfig.setBaseUrl(type == TYPE_HOSTNAME_BACKUP);
		LogUtils.debug("sss", "initSyncLogin isInit=" + isInit, new Object[0]);
		if(isInit) {
			//增加日志上报
			BLogSdk.appStart(null);
			// Registration is requested with forceLogin false and a 10000 timeout, and its outcome
			// comes through the callback below.
			AuthenManager.getInstance().initSyncLogin(false, 10000, new BesTVAuthCallBack() {
				@Override
				public void onResult(BesTVResult besTVResult) {
					LogUtils.debug("sss", "initSyncLogin besTVResult=" + besTVResult , new Object[0]);
					LogUtils.debug("sss", "initSyncLogin besTVResult=" + besTVResult.getResultCode(), new Object[0]);
					LogUtils.debug("sss", "initSyncLogin besTVResult=" + besTVResult.getClientID(), new Object[0]);

					HashMap<String, String> map = new HashMap<>();
					map.put("tag", "tag");
					BLogSdk.send("deviceReport", map);

					// Success needs both result code 0 and a non-null client ID. The ID is then
					// added to the log SDK's send parameters as client_id, while any other result
					// becomes errorResult for deviceReport.
					if(besTVResult.getResultCode() ==0&& besTVResult.getClientID() != null){
						isInitSuccess = true;
						besTVResult.getClientID();
						BLogSdk.addSendParam("client_id",besTVResult.getClientID() );
					}
					else{
						isInitSuccess = false;
						errorResult = besTVResult;
					}
					// The caller's callback runs before the host is reset, so any request it makes
					// right away still uses the host chosen by type.
					callBack.onResult(besTVResult);
					AuthConfig.setBaseUrl(false);
				}
			});
			HashMap<String, String> map = new HashMap<>();
			map.put("tag", "tag");
			// A deviceReport event is also sent right after the request, in addition to the one
			// sent in the callback.
			BLogSdk.send("deviceReport", map);
		}
		else{

			// Without init the callback is never invoked, so a caller waiting on it gets no
			// result.
			Toast.makeText(GlobalContext.context,"请先初始化sdk",Toast.LENGTH_SHORT).show();
		}

	}

	public static void initSyncLogin(BesTVAuthCallBack callBack) {
		initSyncLogin(TYPE_HOSTNAME_NORMAL, callBack);
	}

	/**
	 * 获取Mac地址
	 */
	public static String getMac(){
		// SysConfig.instance is created when missing, so the mac field is never read through a
		// null instance.
		OttContext.getInstance();
		if (SysConfig.instance == null) {
			SysConfig.instance = new SysConfig();
		}
		return SysConfig.instance.envAdapter.mac;
	}

	public static BesTVResult deviceReport() {
		// On success this returns a new result with code 0. Otherwise it returns the stored
		// errorResult, which is null if init never ran.
		if(AuthSdk.isInitSuccess()) {
			BesTVResult result = new BesTVResult();
			result.setResultCode(0);
			return  result;
		}
		else
			return  errorResult;
	}

	/**
	 * 判断设备是否初始化成功
	 */
	public static boolean isInitSuccess() {
		return isInitSuccess;
	}

	/**
	 * 同步登录
	 * @param forceLogin 是否强制登录
	 * @param timeOutTime 超时时间
	 * @return 登录结果，包名错误或未初始化时为null
	 */
	public static BesTVResult syncLogin(boolean forceLogin, int timeOutTime){
		// Returns null both for a non-partner app and before init, so callers must null-check the
		// result.
		if (!ConfigUtils.isPartnerApp(appContext)) {

			LogUtils.error(AuthSdk.providerHolder, "包名错误", new Object[0]);
			return null;
		}
		if (isInit) {
			return AuthenManager.getInstance().syncLogin(forceLogin, timeOutTime);
		}

		return null;
	}

	public static BesTVResult syncLogin(){
		// Defaults to no forced login and a 10000 timeout.
		return syncLogin(false,10000);
	}

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns false for a null context or when no network is active; otherwise the active
			// network's availability decides.
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 登录接口
	 * @param forceLogin 是否强制登录
	 * @param timeOutTime 超时时间
	 * @param callback  登录结果回调
	 */
	public static void login(boolean forceLogin, int timeOutTime, LoginCallBack callback){
		// On a wrong package the callback is not invoked, and only an error is logged.
		if (!ConfigUtils.isPartnerApp(appContext)) {

			LogUtils.error(AuthSdk.providerHolder, "包名错误", new Object[0]);
			return;
		}
		if(isInit) {
			AuthenManager.getInstance().login(forceLogin, timeOutTime, callback);
			return;
		}
		Toast.makeText(GlobalContext.context,"请先初始化sdk",Toast.LENGTH_SHORT).show();
	}

	/**
	 * 注销登录
	 */
	public static void logout(){
		if(isInit)
		AuthenManager.getInstance().logout();
	}
	
	/**
	 * 点播认证接口
	 */
	public static void authVod(String vodCode, int vodType, String checkCode, int fromChannelType, int screenType, BesTVAuthCallBack callBack) {
		//增加日志上报
		HashMap<String, String> map = new HashMap<>();
		// A deviceReport event is sent on every call before any check, even when authentication is
		// then refused.
		map.put("tag", "tag");
		BLogSdk.send("deviceReport", map);
		// Without a successful registration, the callback gets a result whose only set field is
		// the message; its result code is not set.
		if(isInitSuccess) {
		}
		else{
			BesTVResult result = new BesTVResult();
			result.setResultMsg("设备报备失败");
			callBack.onResult(result);
			return;
		}
		// The package check comes after the registration check and, unlike it, returns without
		// calling back.
		if(!ConfigUtils.isPartnerApp(appContext)){
			LogUtils.error(AuthSdk.providerHolder,"包名错误",new Object[0]);
			return ;
		}
		if(isInit)
			AuthenManager.getInstance().authVod( vodCode,  vodType,  checkCode,  fromChannelType,  screenType, callBack);
		else
			Toast.makeText(GlobalContext.context,"请先初始化sdk",Toast.LENGTH_SHORT).show();
	}
	/**
	 * 用户认证接口
	 */
	public static void authUser(AuthUser auth, int timeout, BesTVAuthCallBack callBack) {
		// Uses the same registration gate as authVod, but sends no log event.
		if(isInitSuccess) {
		}
		else{
			BesTVResult result = new BesTVResult();
			result.setResultMsg("设备报备失败");
			callBack.onResult(result);
			return;
		}
		if(!ConfigUtils.isPartnerApp(appContext)){
			LogUtils.error(AuthSdk.providerHolder,"包名错误",new Object[0]);
			return ;
		}
		if(isInit)
			AuthenManager.getInstance().authUser(auth, timeout, callBack);
		else
			Toast.makeText(GlobalContext.context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设备认证接口
	 */
	public static void authDevice(int timeout, BesTVAuthCallBack callBack) {
		// Unlike authVod and authUser, device authentication needs only init, not a successful
		// registration.
		if(!ConfigUtils.isPartnerApp(appContext)){
			LogUtils.error(AuthSdk.providerHolder,"包名错误",new Object[0]);
			return ;
		}
		if(isInit)
			AuthenManager.getInstance().authDevice(timeout,callBack);
		else
			Toast.makeText(GlobalContext.context,"请先初始化sdk",Toast.LENGTH_SHORT).show();
	}

}

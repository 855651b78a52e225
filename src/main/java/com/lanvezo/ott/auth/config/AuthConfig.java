/*
 * Holds the site settings for the auth client. It picks the API base URL and builds the three auth
 * endpoint URLs from it at call time. It also reads the device id and client id through InfoUtils,
 * and derives a device id with MD5Util from the hardware id and channel id when none is stored.
 */
package com.lanvezo.ott.auth.config;

import android.text.TextUtils;

import com.lanvezo.ott.auth.utils.DeviceUtil;
import com.lanvezo.ott.auth.utils.MD5Util;
import com.lanvezo.ott.config.info.InfoUtils;
import com.lanvezo.ott.utils.LogUtils;

/**
 * 站点统一配置
 *
 */
public class AuthConfig {
    public String TAG = "AuthConfig";

    /**
     * Not final, because setBaseUrl overwrites it; it is used only when the ott.auth.baseUrl
     * property is absent.
     */
    public static String BASE_URL_DEFAULT = "https://main-api.example/api/";

    /**
     * base url: the setting ott.auth.baseUrl (a system property) when set, which setBaseUrl keeps;
     * else the host setBaseUrl chose
     */
    public static String getBaseUrl() {
        return System.getProperty("ott.auth.baseUrl", BASE_URL_DEFAULT);
    }

    public static void setBaseUrl(boolean isKylin) {
        BASE_URL_DEFAULT = isKylin ? "https://alt-api.example/api/":"https://main-api.example/api/";
    }

    /**
     * 设备id
     */
    public static String getDeviceId() {
        String deviceid = InfoUtils.getSpString("device_id");
        if (TextUtils.isEmpty(deviceid)) {
            // The derived id is not written back here, so it is rebuilt on every call for as long
            // as device_id stays empty.
            deviceid = MD5Util.getMd5Str(DeviceUtil.getDeviceId() + Channel.getChannelID() + "releasecom.bestv.ott.auth", "YOUR_SALT");
        }
        LogUtils.debug("getDeviceId",  "sss getDeviceId device_id =" + deviceid);
        return deviceid;
    }

    public static final String AUTH_DEVICE = "auth/device";
    /**
     * Each endpoint getter reads the base URL on every call, so a later setBaseUrl takes effect;
     * the base ends in a slash, so the result is that base followed by auth/device.
     */
    public static String getAuthDevice() {
        return getBaseUrl() + AUTH_DEVICE;
    }

    public static final String AUTH_USER = "auth/user";
    public static String getAuthUser() {
        return getBaseUrl() + AUTH_USER;
    }

    public static final String AUTH_VOD = "auth/vod";
    public static String getAuthVod() {
        return getBaseUrl() + AUTH_VOD;
    }

    /**
     * 版本号
     */
    public static final String SKD_VERSION = "1";

    /**
     * client id
     */
    private static final String SP_CLIENT_ID = "client_id";
    public static String getClientId() {
        return InfoUtils.getSpString(SP_CLIENT_ID);
    }
    /**
     * A null or empty id is ignored, so a stored client id is never cleared through this method.
     */
    public static void saveClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        InfoUtils.putSpString(SP_CLIENT_ID, clientId);
    }
}

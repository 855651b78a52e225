/*
 * Reads the default properties file named by ConfigPath and copies selected entries into public
 * fields: the OEM target, its hex flag, the two mode values, the media-proxy switch and the OEM
 * name. Each numeric entry is parsed in its own try, so a missing or malformed entry is logged,
 * that field keeps its initial value, and the rest still load. getInstance builds the instance on
 * first use, creating ConfigPath.instance first if needed. SysConfig reads targetOemFlag and
 * oemName from it.
 */
package com.lanvezo.ott.config;

import com.lanvezo.ott.utils.ConfigUtils;
import com.lanvezo.ott.utils.LogUtils;

import java.util.Properties;

/**
 * DefaultConfig 供Java应用进行加载配置
 * [[配置文件加载]]
 *
 */
public class DefaultConfig {
    public Properties properties = null;
    public String configFilePath = null;

    // 加载TARGET CONFIG
    public String targetOem = "B2C";
    /**
     * Bit flags parsed as hexadecimal from TARGET_OEM_FLAG; SysConfig tests bit 4L of this value.
     */
    public long targetOemFlag = 0;

    // 加载MODE CONFIG
    public int ottMode = 0;
    // MODE: 0 reads device identity through BSPSystem; 10 keeps the error-code mapping file
    public int mode = 0;
    public int mediaProxySwitch = 0;

    // 加载OEM CONFIG
    public String oemName = "BESTVOEM";

    public DefaultConfig() {
        System.out.println("Test Start loadConfig 1");

        // ConfigPath must exist first because the properties file path comes from its
        // defaultConfigFile.
        if (null == ConfigPath.instance) {
            ConfigPath.instance = new ConfigPath();
        }

        configFilePath = ConfigPath.instance.defaultConfigFile;
        System.out.println("Test Start loadConfig 2");
        properties = ConfigUtils.loadProperties(configFilePath);


        // 加载TARGET CONFIG
        System.out.println("Test Start loadConfig 3");

        targetOem = properties.getProperty("TARGET_OEM");
        String strTargetOemFlag = properties.getProperty("TARGET_OEM_FLAG");
        try {
            // Radix 16: a value of " 1F " is trimmed and parses to 31. A missing key makes trim
            // throw, which is caught and logged, leaving 0.
            targetOemFlag = Long.parseLong(strTargetOemFlag.trim(), 16);
        } catch (Exception e) {
            LogUtils.error(e);
        }

		String strMode = properties.getProperty("MODE");
		String strOttMode = properties.getProperty("OTT_MODE");
		try {
			// Decimal parse: " 10 " trims to 10, and on any failure mode stays at 0.
			mode = Integer.parseInt(strMode.trim(), 10);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		try {
			ottMode = Integer.parseInt(strOttMode.trim(), 10);
		} catch (Exception e) {
			LogUtils.error(e);
		}

		String strInsideDelay = properties.getProperty("TM_INSIDE_UPGRADE_DELAY");
		String strInsidePeriod = properties.getProperty("TM_INSIDE_UPGRADE_PERIOD");




		String rnplugdelay = properties.getProperty("TM_RNPLUGIN_UPGRADE_DELAY");

		LogUtils.showLog(LOGTAG ,"getConfigValue,configName="+"TM_RNPLUGIN_UPGRADE_DELAY"
				+",value="+rnplugdelay);
		String rnplugPeriod = properties.getProperty("TM_RNPLUGIN_UPGRADE_PERIOD");

		LogUtils.showLog(LOGTAG ,"getConfigValue,configName="+"TM_RNPLUGIN_UPGRADE_PERIOD"
				+",value="+rnplugPeriod);

		String strWeatherPeriod = properties.getProperty("TM_WEATHER_PERIOD");
		String strMessagePeriod = properties.getProperty("TM_MESSAGE_PERIOD");
		String strMsgMaxNum = properties.getProperty("TM_MSG_MAX_COUNT");
		String strUserBookmarkCount = properties.getProperty("TM_USER_BOOKMARK_COUNT");
		String strUserFavoriteCount = properties.getProperty("TM_USER_FAVORITE_COUNT");
		String strApkAction = properties.getProperty("TM_APK_ACTION_BEFORE_LAUNCHER");
		String strOfflineVideoSuffix = properties.getProperty("TM_OFFLINE_VIDEO_SUFFIX");
		String strErrCodePrefix = properties.getProperty("TM_ERR_CODE_PREFIX");

        String strMediaProxy = properties.getProperty("TM_MEDIAPROXY_SWITCH");
        try {
            // Same pattern as above: a missing or non-numeric TM_MEDIAPROXY_SWITCH leaves the
            // switch at 0.
            mediaProxySwitch = Integer.parseInt(strMediaProxy.trim(), 10);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // 加载OEM CONFIG

        oemName = properties.getProperty("OEM_NAME");

        System.out.println("Test Start loadConfig 4");

    }


    private final static String LOGTAG = "DefaultConfig";

    public static DefaultConfig instance;

    public static DefaultConfig getInstance() {
        if (null == instance) {
            instance = new DefaultConfig();
        }

        return instance;
    }
}

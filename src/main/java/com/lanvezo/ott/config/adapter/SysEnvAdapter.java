/*
 * Resolves the device identity values (MAC, serial number, terminal type, firmware and OS version)
 * once, at construction, and keeps them in public fields. Each static lookup follows the same
 * chain in a finally block. It tries the BSPSystem HAL when MODE is 0, then a JVM system property
 * when AuthSdk.useBesTVEnv is set, then the value read from sys.properties, then a derived
 * fallback. The constructor orders these lookups so that later values can build on earlier ones.
 */
package com.lanvezo.ott.config.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.config.DefaultConfig;
import com.lanvezo.ott.hal.BSPSystem;
import com.lanvezo.ott.utils.ConfigUtils;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.NetworkUtils;
import com.lanvezo.ott.utils.StringUtils;

import java.util.Properties;

public class SysEnvAdapter implements ISysEnvAdapter {
	public static SysEnvAdapter instance;
	public String sn = "";
	public String terminalType = "";
	public String mac = "";
	public String firmwareVersion = "";
	public String placeholder = "";
	public String version = "";
	public String osVersion = "";
	// prefix of the SN generated from the MAC address
	public String insideSnPrefix = "AC01FF";
	/**
	 * This value is kept only when sys.properties cannot be loaded. Once the file loads, it is
	 * replaced by BESTV_TERMINAL_TYPE, which is null when that key is absent, and getTerminalType
	 * then derives a type from the SN.
	 */
	public String defaultTerminalType = "AC01FF_BESTVINSIDE";

	public SysEnvAdapter() {
		String configPath = PathAdapterBuilder.getAdapter().getCusConfigPath();

		String defConfSN = null;
		String defConfMAC = null;
		String defConfGDSN = null;
		String defConfFirwareVer = null;

		// A failure here is only logged. Values not yet read stay null, and the lookups below
		// still run.
		try {
			Properties properties = ConfigUtils.loadProperties(configPath + "/sys.properties");
			defConfSN = properties.getProperty("BESTV_OEM_SN");
			defConfGDSN = properties.getProperty("BESTV_GD_SN");
			defConfFirwareVer = properties.getProperty("BESTV_FIRMWARE_VERSION");

			defConfMAC = properties.getProperty("BESTV_MAC");

			insideSnPrefix = properties.getProperty("BESTV_OEM_SN_PREFIX", "AC01FF");
			defaultTerminalType = properties.getProperty("BESTV_TERMINAL_TYPE");
			LogUtils.debug("SysEnvAdapter", "defConfSN is " + defConfSN + //
					", defConfTerType is " + defaultTerminalType + //
					", defInsideSNPrefix is " + insideSnPrefix, new Object[0]);

		} catch (Throwable e) {
			LogUtils.debug("SysEnvAdapter", "fail to read sys.properties, because of " + e.toString(), new Object[0]);
		}

		try {
			// This covers a BESTV_OEM_SN_PREFIX key that is present but empty, which the
			// getProperty default does not catch.
			if (TextUtils.isEmpty(insideSnPrefix)) {
				insideSnPrefix = "AC01FF";
			}

			// The order matters. The MAC comes first because getSn falls back to insideSnPrefix
			// plus the MAC, and the SN must be known before getTerminalType can derive a type from
			// its first four characters.
			mac = getMac(defConfMAC);
			sn = getSn(defConfSN, mac);
			getGdSn(defConfGDSN);

			String model = Build.MODEL;

			terminalType = getTerminalType(sn, defaultTerminalType);


			firmwareVersion = getFirmwareVersion(defConfFirwareVer);
			placeholder = "";
			version = sn;
			osVersion = getOsVersion();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Uses the configured value when it is non-empty. Otherwise it reads the app's own versionName
	 * from the package manager and returns null if that lookup throws.
	 */
	public static String getFirmwareVersion(String prefer) {
		String version = prefer;

		if (TextUtils.isEmpty(version)) {
			OttContext ottContext = OttContext.getInstance();
			try {
				version = ottContext.appContext.getPackageManager().getPackageInfo(ottContext.appContext.getPackageName(), 0).versionName;
			} catch (Throwable th) {
				th.printStackTrace();
				version = null;
			}
		}

		LogUtils.debug("SysEnvAdapter", "firmware_version is " + version, new Object[0]);
		return version;
	}

	/**
	 * Priority is the BSP value, then the BESTV_GD_SN system property, then defaultGdSn. It
	 * returns an empty string rather than null when none of these gives a value.
	 */
	public static String getGdSn(String defaultGdSn) {
		String gd_sn = "";
		try {
			if (isBspEnabled()) {
				BSPSystem.getInstance();
				String gd_sn_bsp = BSPSystem.getGdSerialNo();
				if (gd_sn_bsp != null) {
					gd_sn = gd_sn_bsp;
				}
			}
		} catch (Throwable th) {
			LogUtils.debug("SysEnvAdapter", "fail to getSN from BSPSystem, because of " + th.toString(), new Object[0]);
		} finally {
			if (TextUtils.isEmpty(gd_sn) && AuthSdk.useBesTVEnv) {
				gd_sn = System.getProperty("BESTV_GD_SN");
			}
			if (!TextUtils.isEmpty(gd_sn)) {
				defaultGdSn = gd_sn;
			}
			if (TextUtils.isEmpty(defaultGdSn)) {
				gd_sn = "";
			} else {
				gd_sn = defaultGdSn;
			}
			LogUtils.debug("SysEnvAdapter", "gd_sn is " + gd_sn, new Object[0]);
		}
		return gd_sn;
	}

	/**
	 * Tries BSP, the BESTV_MAC system property, the eth0 interface and then the Wi-Fi MAC, and
	 * uses defaultMac only when all of them are blank. The chosen value loses its colons and is
	 * upper-cased, so aa:bb:cc:dd:ee:0f becomes AABBCCDDEE0F.
	 */
	public static String getMac(String defaultMac) {
		String mac = "";
		try {
			if (isBspEnabled()) {
				BSPSystem.getInstance();
				String mac_bsp = BSPSystem.getMacAddress();
				if (mac_bsp != null) {
					mac = mac_bsp;
				}
			}
		} catch (Throwable th) {
			LogUtils.debug("SysEnvAdapter", "fail to getMac for BSPSystem, because of " + th.toString(), new Object[0]);
		} finally {
			if (TextUtils.isEmpty(mac) && AuthSdk.useBesTVEnv) {
				mac = System.getProperty("BESTV_MAC");
			}

			if (StringUtils.isBlank(mac)) {
				mac = NetworkUtils.getMacAddress2("eth0");
			}

			if (StringUtils.isBlank(mac)) {
				mac = NetworkUtils.getWifiMacAddress(OttContext.getInstance().appContext);
			}

			if (!StringUtils.isBlank(mac)) {
				defaultMac = mac;
			}

			LogUtils.debug("SysEnvAdapter", "before format : mac is " + defaultMac, new Object[0]);
			if (StringUtils.isNotBlank(defaultMac)) {
				defaultMac = defaultMac.replaceAll(":", "");
				defaultMac = defaultMac.toUpperCase();
			}

			LogUtils.debug("SysEnvAdapter", "mac is " + defaultMac, new Object[0]);
		}
		return defaultMac;
	}

	/**
	 * Tries the BSP build ID, then the BESTV_FIRMWARE_VERSION system property, and finally
	 * Build.ID, so the platform build ID is returned when nothing else is set.
	 */
	public static String getOsVersion() {
		String os_version = "";
		try {
			if (isBspEnabled()) {
				BSPSystem.getInstance();
				String os_version_bsp = BSPSystem.getBuildId();
				if (os_version_bsp != null) {
					os_version = os_version_bsp;
				}
			}
		} catch (Throwable th) {
			LogUtils.debug("SysEnvAdapter", "fail to getFirmwareVersion from BSPSystem, because of " + th.toString(), new Object[0]);
		} finally {
			if (TextUtils.isEmpty(os_version) && AuthSdk.useBesTVEnv) {
				os_version = System.getProperty("BESTV_FIRMWARE_VERSION");
			}
			if (TextUtils.isEmpty(os_version)) {
				os_version = Build.ID;
			}
			LogUtils.debug("SysEnvAdapter", "os_version is " + os_version, new Object[0]);
		}
		return os_version;
	}

	/**
	 * Takes the BSP device key, then the BESTV_TERMINAL_TYPE system property, then
	 * defaultTerminalType. A type is built from the SN only when that default is empty and the SN
	 * is longer than four characters; for example, AC01FFAABBCCDDEEFF gives AC01_BESTVINSIDE. An
	 * SN of four characters or fewer leaves the empty default as the result.
	 */
	public static String getTerminalType(String sn, String defaultTerminalType) {
		String terminal_type = "";
		try {
			if (isBspEnabled()) {
				BSPSystem.getInstance();
				String terminal_type_bsp = BSPSystem.getDeviceKey();
				if (terminal_type_bsp != null) {
					terminal_type = terminal_type_bsp;
				}
			}
		} catch (Throwable th) {
			LogUtils.debug("SysEnvAdapter", "fail to getTerminalType from BSPSystem, because of " + th.toString(), new Object[0]);
		} finally {
			if (TextUtils.isEmpty(terminal_type) && AuthSdk.useBesTVEnv) {
				terminal_type = System.getProperty("BESTV_TERMINAL_TYPE");
			}
			if (TextUtils.isEmpty(terminal_type)) {
				if (TextUtils.isEmpty(defaultTerminalType) && //
						!TextUtils.isEmpty(sn) && sn.length() > 4) {
					defaultTerminalType = sn.substring(0, 4) + "_BESTVINSIDE";
				}
				terminal_type = defaultTerminalType;
			}

			LogUtils.debug("SysEnvAdapter", "terminal_type is " + terminal_type, new Object[0]);
		}
		return terminal_type;
	}

	/**
	 * BSPSystem is queried only when the MODE setting is 0. Otherwise every lookup starts from the system
	 * property or config fallbacks.
	 */
	public static boolean isBspEnabled() {
		return DefaultConfig.getInstance().mode == 0;
	}

	/**
	 * This is an instance method because its last fallback uses this object's insideSnPrefix.
	 * Priority is BSP, then the BESTV_OEM_SN system property, then defaultSN, then prefix plus
	 * MAC. With the default prefix and MAC AABBCCDDEEFF, the result is AC01FFAABBCCDDEEFF.
	 */
	public final String getSn(String defaultSN, String mac) {
		String prefix = insideSnPrefix;
		String sn = "";
		try {
			if (isBspEnabled()) {
				BSPSystem.getInstance();
				String sn_bsp;
				// a flag of 1 at key 0 means the SN is taken from key 2
				if (((Integer) BSPSystem.configMap.get(0)).intValue() == 1) {
					sn_bsp = (String) BSPSystem.configMap.get(2);
				} else {
					sn_bsp = BSPSystem.getSerialNumber();
				}
				if (sn_bsp != null) {
					sn = sn_bsp;
				}
			}
		} catch (Throwable th) {
			LogUtils.debug("SysEnvAdapter", "fail to getSN from BSPSystem, because of " + th.toString(), new Object[0]);
		} finally {
			if (TextUtils.isEmpty(sn) && AuthSdk.useBesTVEnv) {
				sn = System.getProperty("BESTV_OEM_SN");
			}
			if (!TextUtils.isEmpty(sn)) {
				defaultSN = sn;
			}
			if (TextUtils.isEmpty(defaultSN)) {
				defaultSN = prefix + mac;
			}
			LogUtils.debug("SysEnvAdapter", "sn is " + defaultSN, new Object[0]);
		}
		return defaultSN;
	}
}

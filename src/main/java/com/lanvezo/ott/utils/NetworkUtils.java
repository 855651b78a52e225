/*
 * Finds the device's Wi-Fi hardware address as a string without colons. On API 23 and above it
 * reads the "wlan0" interface through java.net.NetworkInterface, and the result is cached per
 * interface name in a shared static map. Older releases ask WifiManager instead, and may briefly
 * switch Wi-Fi on to get a real address. Failures are caught, so callers get the cached value, an
 * empty string or null rather than an exception.
 */
package com.lanvezo.ott.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;

public class NetworkUtils {

	public static String getWifiMacAddress(Context context) {
		String address = "";
		if (Build.VERSION.SDK_INT >= 23) {
			// This path gives lowercase hex with no separators and reuses a cached non-empty
			// value.
			address = getMacAddress2("wlan0");
		} else {
			try {
				WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				address = wifiInfo.getMacAddress();
				// An empty or all-zero address means the adapter has not reported one yet. The
				// retry below runs only when Wi-Fi is off; with Wi-Fi already on, that value is
				// kept as it is.
				if (TextUtils.isEmpty(address) || address.equals("00:00:00:00:00:00")) {
					if (!wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(true);
						// Polls up to 10 times, one second apart, so the calling thread can block
						// for about ten seconds. The loop stops as soon as a non-null, non-zero
						// address appears.
						for (int i = 0;i < 10;++i) {
							LogUtils.debug("NetworkUtils", "try to get wifi mac " + i);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							wifiInfo = wifiManager.getConnectionInfo();
							address = wifiInfo.getMacAddress();
							
							if ((address != null) && (!address.equals("00:00:00:00:00:00"))) {
								break;
							}
						}
						// Wi-Fi was off before the retry, so it is switched back off whether or
						// not an address was found.
						wifiManager.setWifiEnabled(false);
					}
				}
				// Example: "AA:BB:CC:00:11:22" becomes "AABBCC001122". A null address throws here,
				// the catch swallows the error, and null is returned.
				address = address.replaceAll(":", "");
			} catch (Throwable err) {
				err.printStackTrace();
			}
		}

		LogUtils.debug("NetworkUtils", "getWifiMacAddress : " + address);
		return address;
	}
	
	/**
	 * Keyed by interface name. Empty results are stored too, but the check below only reuses
	 * non-empty values, so an empty entry is looked up again on the next call.
	 */
	public static final HashMap<String, String> macCache = new HashMap<>();
	public static String getMacAddress2(String ifname) {
		String address = macCache.get(ifname);
		try {
			if (!TextUtils.isEmpty(address)) {
				return address;
			}
			Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
			// Returning here skips the cache write at the end.
			if (enumeration == null) {
				return address;
			}
			// A blank name matches the first non-null interface instead of a named one.
			boolean isNameSet = ifname.trim().length() > 0;
			byte[] mac = null;
			while (enumeration.hasMoreElements()) {
				NetworkInterface iF = enumeration.nextElement();
				if (iF == null) {
					continue;
				}
				if (isNameSet && !iF.getName().equalsIgnoreCase(ifname)) {
					continue;
				}
	
				// Only the first matching interface is used. If none matches, mac stays null and
				// address keeps its earlier value, null or "".
				mac = iF.getHardwareAddress();
				break;
			}
			if (mac != null) {
				int macLen = mac.length;
				address = "";
				if (mac.length > 0) {
					for (int i = 0; i < mac.length; ++i) {
						if (i >= macLen) {
							break;
						}
						// Each byte becomes two lowercase hex digits, with negative bytes shown as
						// their unsigned value. Example: bytes 0x0A, 0xAB give "0aab".
						address += String.format("%02x", mac[i]);
					}
				}
			}
		} catch (Throwable t) {
			LogUtils.error("NetworkUtils", t);
		}
		LogUtils.debug("NetworkUtils", "getMacAddress : " + address);
		macCache.put(ifname, address);
		return address;
	}
}

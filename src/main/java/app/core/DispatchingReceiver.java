/*
 * Turns a connectivity broadcast into one of the type codes listed below and passes it to a
 * NetworkStateMonitor. networkType reads the active NetworkInfo, and for mobile links mobileType
 * maps the radio subtype to a generation. The result normally goes straight to
 * NetworkStateMonitor.updateState. A 4G result on API 31 or later goes to
 * SystemCompat.probeTelephonyCallback instead.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Connectivity receiver of a NetworkStateMonitor (kind 2): on each connectivity change it works
 * out the network type (0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6 cellular of unknown
 * generation, 7 Ethernet, 8 other, 9 5G) and reports it. From Android 12 a 4G network is first
 * checked through the telephony display info, which tells 5G NSA apart.
 */
public final class DispatchingReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DispatchingReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // target must be a NetworkStateMonitor; any other object fails this cast.
        NetworkStateMonitor monitor = (NetworkStateMonitor) this.target;
        int type = networkType(context);
        // Example: an LTE link yields 5. On API 31 that goes to the probe; on API 30 the same link
        // reports 5 directly. Every other code is reported directly.
        if (Build.VERSION.SDK_INT >= 31 && type == 5) {
            SystemCompat.probeTelephonyCallback(context, monitor);
        } else {
            NetworkStateMonitor.updateState(monitor, type);
        }
    }

    @SuppressWarnings("deprecation")
    private static int networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the type cannot be read, so it is reported as unknown.
        if (cm == null) {
            return 0;
        }
        NetworkInfo info;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without the network-state permission the type stays unknown.
            return 0;
        }
        // No active network, or one that is not yet connected, counts as offline.
        if (info == null || !info.isConnected()) {
            return 1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            // WiMAX is reported as 4G, the same code as LTE.
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                // All three mobile types share one subtype table.
                return mobileType(info.getSubtype());
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            default:
                return 8;
        }
    }

    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 3;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 9;
            // IWLAN is cellular service carried over a WLAN, so it is reported as Wi-Fi.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 2;
            // Unknown or newer subtypes fall back to generic cellular instead of a guessed
            // generation.
            default:
                return 6;
        }
    }
}

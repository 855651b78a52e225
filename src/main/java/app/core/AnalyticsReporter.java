/*
 * Builds analytics events and sends them through Umeng's MobclickAgent. Each report method
 * assembles an event-specific property map, leaving out null optional values, and passes it to
 * reportEvent. reportEvent returns early unless it finds a context, AnalyticsConfig.enabled is set
 * and the process is the app's main one. It then merges fixed device, app and user fields, then
 * CommonParams values, then the caller's properties, with later keys overwriting earlier ones. It
 * trims keys, turns values into strings, and sends on the main thread, posting a CardEndAction to
 * mainHandler when called from another thread. Several methods take an int mask whose bits null
 * out optional arguments.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class AnalyticsReporter {

    /**
     * Checked first by reportEvent; when null, AnalyticsConfig.appContext is used instead, and
     * with both null no event is sent.
     */
    public static Context appContext;

    /**
     * When set, reportPageShow invokes it with the page id before building the event, so it also
     * sees page shows that reportEvent later drops.
     */
    public static ActionDispatcher pageListener;

    /**
     * Bound to the main looper, so work posted from background threads runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies the properties into a HashMap for MobclickAgent.onEventObject, dropping entries whose
     * key is the empty string; keys are cast to String, so each must be a non-null String, and
     * insertion order is not kept.
     */
    public static void sendUmengEvent(Context context, String str, LinkedHashMap linkedHashMap) {
        HashMap<String, Object> map = new HashMap<>(linkedHashMap.size());
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String str2 = (String) entry.getKey();
            Object value = entry.getValue();
            if (str2.length() > 0) {
                map.put(str2, value);
            }
        }
        MobclickAgent.onEventObject(context, str, map);
    }

    /**
     * Keys of properties are cast to String further down, so callers must pass String keys.
     */
    public static void reportEvent(String eventName, Map properties) {
        Context context = appContext;
        if (context == null) {
            context = AnalyticsConfig.appContext;
        }
        if (context == null || !AnalyticsConfig.enabled) {
            return;
        }
        // On API 28 and above the framework gives the process name directly; below that it is
        // looked up among the running processes by this process's pid, and stays null if the
        // service, the list or a matching entry is missing.
        String processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (Build.VERSION.SDK_INT < 28) {
            int iMyPid = android.os.Process.myPid();
            Object systemService = context.getSystemService("activity");
            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo;
                    while (true) {
                        // Reset on each pass so that when the iterator runs out without a pid
                        // match the variable ends null rather than holding the last entry.
                        runningAppProcessInfo = null;
                        if (!it.hasNext()) {
                            break;
                        }
                        runningAppProcessInfo = it.next();
                        if (runningAppProcessInfo.pid == iMyPid) {
                            break;
                        }
                    }
                    if (runningAppProcessInfo != null) {
                        processName = runningAppProcessInfo.processName;
                    }
                }
            }
        }
        // Only the main process reports events
        if (processName != null && !processName.equals(context.getPackageName())) {
            // A null name, meaning the lookup failed, still reports; only a known name that
            // differs from the package name, such as a ':remote' service process, stops here.
            return;
        }
        Context contextApplicationContext = context.getApplicationContext();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String str = AppInfo.appVersion;
        UserInfoProvider userInfo = AppInfo.userInfo;
        String deviceId = userInfo.getDeviceId();
        String umid;
        // Prefers the Umeng ZID when it is non-null and not blank, then the UMID string, then the
        // empty string.
        if (AnalyticsConfig.enabled) {
            Context umengContext = contextApplicationContext.getApplicationContext();
            String umengZid = UMConfigure.getUmengZID(umengContext);
            if (umengZid != null && !StringUtils2.isBlank(umengZid)) {
                umid = umengZid;
            } else {
                umid = UMConfigure.getUMIDString(umengContext);
                if (umid == null) {
                    umid = "";
                }
            }
        } else {
            umid = "";
        }
        String androidId;
        if (AnalyticsConfig.enabled) {
            try {
                // A null result or any exception from the resolver yields the empty string rather
                // than aborting the report.
                androidId = Settings.Secure.getString(contextApplicationContext.getContentResolver(), "android_id");
                if (androidId == null) {
                    androidId = "";
                }
            } catch (Exception e) {
                androidId = "";
            }
        } else {
            androidId = "";
        }
        // Eighteen base fields in a fixed order; mutableMapOf yields an insertion-ordered map, so
        // they lead the final event map. Missing build strings and a missing user id become empty
        // strings.
        Pair[] pair2Arr = new Pair[18];
        pair2Arr[0] = new Pair("device_id", deviceId);
        pair2Arr[1] = new Pair("umid", umid);
        pair2Arr[2] = new Pair("android_id", androidId);
        String str2 = Build.VERSION.RELEASE;
        pair2Arr[3] = new Pair("os_version", str2 == null ? "" : str2);
        pair2Arr[4] = new Pair("app_version", AppInfo.appVersion);
        pair2Arr[5] = new Pair("channel", AppInfo.channel);
        String str3 = Build.BRAND;
        pair2Arr[6] = new Pair("brand", str3 == null ? "" : str3);
        String str4 = Build.MODEL;
        pair2Arr[7] = new Pair("model", str4 == null ? "" : str4);
        pair2Arr[8] = new Pair("hid", "");
        pair2Arr[9] = new Pair("global_id", "");
        String strQ = userInfo.getUserId();
        pair2Arr[10] = new Pair("user_id", strQ == null ? "" : strQ);
        // Booleans and the count go in as objects and are turned into strings further down.
        pair2Arr[11] = new Pair("is_login", userInfo.isDeviceAuthed());
        pair2Arr[12] = new Pair("is_member", userInfo.hasActiveRights());
        pair2Arr[13] = new Pair("member_expire_time", "");
        pair2Arr[14] = new Pair("free_time_remain", userInfo.getUserRightCount());
        pair2Arr[15] = new Pair("controller_status", "unknown");
        String networkStatus = "unknown";
        try {
            Object systemService = contextApplicationContext.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Type 1 is ConnectivityManager.TYPE_WIFI; any other connected type reports
                // online, and a missing or disconnected network reports offline.
                networkStatus = activeNetworkInfo.getType() == 1 ? "wifi" : "online";
            } else {
                networkStatus = "offline";
            }
        } catch (Exception e) {
            // status stays "unknown"
        }
        pair2Arr[16] = new Pair("network_status", networkStatus);
        pair2Arr[17] = new Pair("timestamp", Long.valueOf(System.currentTimeMillis()));
        linkedHashMap.putAll(MapsKt.mutableMapOf(pair2Arr));
        AtomicReference commonState = CommonParams.state;
        // Common params overwrite base fields with the same key, and caller properties then
        // overwrite both; a null caller value is skipped, so it leaves the earlier value in place,
        // e.g. {channel: null} keeps the base channel.
        linkedHashMap.putAll(CommonParams.getParams());
        for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                linkedHashMap.put(key, value);
            }
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(linkedHashMap.size());
        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            // Keys are trimmed and entries with an empty trimmed key or a null value are dropped.
            // Every value becomes its toString form, e.g. true becomes "true" and the timestamp
            // long becomes its decimal digits. Two keys that trim to the same text keep the later
            // value.
            String strP = StringUtils2.trim((String) entry2.getKey()).toString();
            Object value2 = entry2.getValue();
            if (strP.length() != 0 && value2 != null) {
                linkedHashMap2.put(strP, value2 instanceof String ? (String) value2 : ((value2 instanceof Boolean) || (value2 instanceof Number)) ? value2.toString() : value2.toString());
            }
        }
        // Skips with a warning only when entries existed but every one was filtered out.
        if (linkedHashMap2.isEmpty() && !linkedHashMap.isEmpty()) {
            Log.w("AppAnalytics", "skip report (all props filtered) event=" + eventName);
            return;
        }
        // MobclickAgent is called directly on the main thread; from any other thread the event is
        // posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendUmengEvent(contextApplicationContext, eventName, linkedHashMap2);
        } else {
            mainHandler.post(new CardEndAction(contextApplicationContext, eventName, linkedHashMap2, 18));
        }
    }

    // Set bits in mask drop the optional arguments.
    public static void reportAppStart(String action, Float loadingTime, String failReason, int mask) {
        // Bit 2 clears loadingTime, bit 4 suppresses the default page id "featured", bit 8 clears
        // failReason. E.g. mask 6 leaves action and, if given, fail_reason.
        if ((mask & 2) != 0) {
            loadingTime = null;
        }
        String defaultPageId;
        if ((mask & 4) != 0) {
            defaultPageId = null;
        } else {
            defaultPageId = "featured";
        }
        if ((mask & 8) != 0) {
            failReason = null;
        }
        Map mapP = MapsKt.mutableMapOf(new Pair("action", action));
        if (loadingTime != null) {
            mapP.put("loading_time", loadingTime.floatValue());
        }
        if (defaultPageId != null) {
            mapP.put("default_pageid", defaultPageId);
        }
        if (failReason != null) {
            mapP.put("fail_reason", failReason);
        }
        reportEvent("app_start", mapP);
    }

    /**
     * The button id goes in first; non-null properties are added after it, so a property named
     * buttonid replaces it.
     */
    public static void reportButtonClick(String buttonId, Map properties) {
        Map mapP = MapsKt.mutableMapOf(new Pair("buttonid", buttonId));
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
            if (entry.getValue() != null) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        mapP.putAll(linkedHashMap);
        reportEvent("button_click", mapP);
    }

    public static void reportGameEnd(String gameId, long playTime, String endReason, String gameName, Long freeTimeCost) {
        Pair pair2 = new Pair("game_id", gameId);
        // A negative play time is clamped to zero, e.g. -250 is sent as 0; non-negative values
        // pass unchanged.
        Long lValueOf = Long.valueOf(playTime < 0 ? 0L : playTime);
        Map mapP = MapsKt.mutableMapOf(pair2, new Pair("play_time", lValueOf), new Pair("end_reason", endReason));
        if (gameName != null) {
            mapP.put("game_name", gameName);
        }
        if (freeTimeCost != null) {
            mapP.put("free_time_cost", freeTimeCost.longValue());
        }
        reportEvent("game_end", mapP);
    }

    // Set bits in mask drop the optional arguments.
    public static void reportGameStart(String gameId, String from, String launchStatus, String gameName, String failReason, Boolean isDownloaded, Float downloadTime, String memberStatus, Long freeTimeRemain, Map extra, int mask) {
        // Bits 0x10, 0x20, 0x40, 0x80 and 0x100 clear failReason, isDownloaded, downloadTime,
        // memberStatus and freeTimeRemain in that order; gameId, launchStatus, from and gameName
        // are not affected by the mask.
        if ((mask & 0x10) != 0) {
            failReason = null;
        }
        if ((mask & 0x20) != 0) {
            isDownloaded = null;
        }
        if ((mask & 0x40) != 0) {
            downloadTime = null;
        }
        if ((mask & 0x80) != 0) {
            memberStatus = null;
        }
        if ((mask & 0x100) != 0) {
            freeTimeRemain = null;
        }
        LinkedHashMap linkedHashMapP = MapsKt.linkedMapOf(new Pair("game_id", gameId), new Pair("launch_status", launchStatus));
        // from is stored even when null; reportEvent then skips the null value.
        linkedHashMapP.put("from", from);
        if (gameName != null) {
            linkedHashMapP.put("game_name", gameName);
        }
        if (failReason != null) {
            linkedHashMapP.put("fail_reason", failReason);
        }
        if (isDownloaded != null) {
            linkedHashMapP.put("is_downloaded", isDownloaded);
        }
        if (downloadTime != null) {
            linkedHashMapP.put("download_time", downloadTime.floatValue());
        }
        if (memberStatus != null) {
            linkedHashMapP.put("member_status", memberStatus);
        }
        if (freeTimeRemain != null) {
            linkedHashMapP.put("free_time_remain", freeTimeRemain.longValue());
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Non-null extra entries come last and can overwrite any key set above.
        for (Map.Entry entry : (Set<Map.Entry>) extra.entrySet()) {
            if (entry.getValue() != null) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        linkedHashMapP.putAll(linkedHashMap);
        reportEvent("game_start", linkedHashMapP);
    }

    /**
     * The mask sits before failReason in the argument list; only its bit 0x10 is read, and it
     * clears failReason. login_type is always qr_code.
     */
    public static void reportLoginResult(String action, String from, String targetPageId, int mask, String failReason) {
        if ((mask & 0x10) != 0) {
            failReason = null;
        }
        Map mapP = MapsKt.mutableMapOf(new Pair("action", action), new Pair("login_type", "qr_code"));
        mapP.put("from", from);
        if (targetPageId != null) {
            mapP.put("target_pageid", targetPageId);
        }
        if (failReason != null) {
            mapP.put("fail_reason", failReason);
        }
        reportEvent("login_result", mapP);
    }

    public static void reportPageShow(String pageId, Map properties, String str) {
        // The listener runs before the event is built, whether or not reportEvent later sends it.
        ActionDispatcher actionDispatcher = pageListener;
        if (actionDispatcher != null) {
            actionDispatcher.invoke(pageId);
        }
        LinkedHashMap mapP = MapsKt.linkedMapOf(new Pair("page_id", pageId));
        // The third argument is sent as the from field when non-null.
        if (str != null) {
            mapP.put("from", str);
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
            if (entry.getValue() != null) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        mapP.putAll(linkedHashMap);
        reportEvent("page_show", mapP);
    }

    public static void reportPageShowWithDefaults(String pageId, String from, Map properties, int mask) {
        // Bit 2 drops from; bit 4 replaces properties with an empty map.
        String str = (mask & 2) != 0 ? null : from;
        reportPageShow(pageId, (mask & 4) != 0 ? MapsKt.emptyMap() : properties, str);
    }

    public static void reportPageStay(String pageId, long j, String from, int mask) {
        // Bit 4 clears from. The duration j is clamped at zero and sent under the key time, e.g. j
        // = -1 sends 0.
        if ((mask & 4) != 0) {
            from = null;
        }
        Pair pair2 = new Pair("page_id", pageId);
        Long lValueOf = Long.valueOf(j < 0 ? 0L : j);
        Map mapP = MapsKt.mutableMapOf(pair2, new Pair("time", lValueOf));
        if (from != null) {
            mapP.put("from", from);
        }
        reportEvent("page_stay", mapP);
    }

    public static void reportPayResult(String action, String from, String packageId, String packageName, String orderId, String payChannel, Double payAmount, String result, String failReason) {
        // MessageDigest.getInstance throws a checked exception; the catch rethrows any throwable
        // unchanged via sneakyThrow, so the method needs no throws clause.
        try {
            Map mapP = MapsKt.mutableMapOf(new Pair("action", action));
            if (from != null) {
                mapP.put("from", from);
            }
            if (packageId != null) {
                mapP.put("package_id", packageId);
            }
            if (packageName != null) {
                mapP.put("package_name", packageName);
            }
            if (orderId != null) {
                // An empty order id is treated as absent and omitted.
                if (orderId.length() <= 0) {
                    orderId = null;
                }
                if (orderId != null) {
                    // The order id is sent only as a SHA-256 hex digest
                    if (orderId.length() != 0) {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        byte[] digest = messageDigest.digest(orderId.getBytes(StandardCharsets.UTF_8));
                        StringBuilder builder = new StringBuilder();
                        // Each digest byte becomes two lowercase hex digits, a negative byte such
                        // as -1 printing as ff, so the 32-byte digest gives a 64-character string.
                        for (byte b : digest) {
                            builder.append(String.format("%02x", Byte.valueOf(b)));
                        }
                        orderId = builder.toString();
                    }
                    mapP.put("order_id", orderId);
                }
            }
            if (payChannel != null) {
                mapP.put("pay_channel", payChannel);
            }
            if (payAmount != null) {
                mapP.put("pay_amount", payAmount.doubleValue());
            }
            // result is stored even when null; reportEvent drops null values.
            mapP.put("result", result);
            if (failReason != null) {
                mapP.put("fail_reason", failReason);
            }
            reportEvent("pay_result", mapP);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    public static void reportPayResultWithDefaults(String action, String from, String packageId, String packageName, String orderId, Double payAmount, String result, int mask) {
        // Bits 0x04 to 0x40 clear packageId, packageName, orderId, the pay channel and payAmount
        // in that order; an unmasked pay channel is the fixed value channel_sdk, and failReason is
        // always null.
        reportPayResult(action, from, (mask & 4) != 0 ? null : packageId, (mask & 8) != 0 ? null : packageName, (mask & 0x10) != 0 ? null : orderId,
                (mask & 0x20) != 0 ? null : "channel_sdk", (mask & 0x40) != 0 ? null : payAmount, result, null);
    }

    public static void reportPaywallShow(String triggerScene, String from, String gameId, String gameName, Long freeTimeRemain, String buttonText) {
        Map mapP = MapsKt.mutableMapOf(new Pair("trigger_scene", triggerScene));
        // from is stored even when null, and reportEvent then drops it.
        mapP.put("from", from);
        if (gameId != null) {
            mapP.put("game_id", gameId);
        }
        if (gameName != null) {
            mapP.put("game_name", gameName);
        }
        if (freeTimeRemain != null) {
            mapP.put("free_time_remain", freeTimeRemain.longValue());
        }
        if (buttonText != null) {
            mapP.put("paywall_button_text", buttonText);
        }
        reportEvent("paywall_show", mapP);
    }

    public static void reportPaywallShowWithDefaults(String triggerScene, String from, String gameId, int mask, String gameName) {
        // Bit 8 clears gameName; freeTimeRemain and the button text are always passed as null.
        reportPaywallShow(triggerScene, from, gameId, (mask & 8) != 0 ? null : gameName, null, null);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so no check happens at run time and the
        // original throwable propagates unchanged, checked or not.
        throw (T) thrown;
    }
}

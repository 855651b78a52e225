/*
 * Static facade over DBUtil, PageDBUtil and HttpUtil. initBlog fills BGlobal and sets initialized;
 * until then, every reporting call logs an error and returns. send and exit wrap the event with
 * record into a logkey/JSON row and pass it to HttpUtil.updateData2Net on the default channel.
 * appStart also drains the rows stored for each channel and the previous run's exit record.
 */
package com.lanvezo.blog;

import android.content.Context;
import android.util.Log;

import com.lanvezo.blog.db.DBUtil;
import com.lanvezo.blog.db.PageDBUtil;
import com.lanvezo.blog.net.HttpUtil;
import com.lanvezo.blog.util.LogUtil;
import com.lanvezo.blog.util.Md5;
import com.lanvezo.blog.util.ModelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Entry of the log SDK: events are stamped with the base parameters, uploaded, and kept in the
 * SDK's database when an upload fails, to be sent again at the next app start.
 */
public class BLogSdk {
    /**
     * volatile because the reporting calls read it without the class lock that initBlog holds.
     */
    private static volatile boolean initialized = false;
    private static String mode = "";

    /**
     * Starts the SDK. The context and the app-id digest are set first, because the database and
     * HTTP helpers read them when their classes load.
     */
    public static synchronized void initBlog(Context context, String appId, String sdkMode, boolean debug) {
        if (context == null) {
            LogUtil.e("initBlog: context is null");
            return;
        }
        // The application context is kept when there is one, so a passed Activity is not held by
        // the static field.
        BGlobal.mCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null app id is hashed as the empty string.
        BGlobal.appid_Md5 = Md5.getMD5(appId == null ? "" : appId);
        BGlobal.appStartTime = System.currentTimeMillis();
        mode = sdkMode == null ? "" : sdkMode;
        setDebug(debug);
        initialized = true;
    }

    public static void setDebug(boolean debug) {
        // Both values let LogUtil.e through, since each is at most Log.ERROR.
        LogUtil.logLevel = debug ? Log.VERBOSE : Log.ERROR;
    }

    /** Adds (or replaces) a parameter sent with every event; a null value is sent as "". */
    public static void addSendParam(String key, String value) {
        if (key == null) {
            return;
        }
        // Same lock as BGlobal.getBaseParams, so a copy never sees a half-made change.
        synchronized (BGlobal.baseParams) {
            BGlobal.baseParams.put(key, value == null ? "" : value);
        }
    }

    /**
     * Reports the app start, then sends again what earlier uploads left in the database and the
     * exit record of the previous run.
     */
    public static void appStart(Map<String, String> params) {
        if (!initialized) {
            LogUtil.e("appStart before initBlog");
            return;
        }
        send("appStart", params);
        for (BGlobal.UploadType type : BGlobal.UploadType.values()) {
            // Rows stored by earlier failed uploads are fetched one channel at a time.
            List<Map<String, String>> pending = DBUtil.getAllData(type);
            if (pending != null && !pending.isEmpty()) {
                // The rows are removed from the table first, then uploaded from a fresh list.
                DBUtil.deleteByActionValue(type, pending);
                HttpUtil.updateData2Net(type, new ArrayList<>(pending), null);
            }
        }
        Map<String, String> lastExit = PageDBUtil.getAppExit();
        if (lastExit != null && !lastExit.isEmpty()) {
            List<Map<String, String>> list = new ArrayList<>();
            list.add(lastExit);
            HttpUtil.updateData2Net(BGlobal.UploadType.TYPE_DEFAULT, list, null);
        }
    }

    /** Uploads one event; a failed upload is stored and sent again at the next start. */
    public static void send(String logKey, Map<String, String> params) {
        if (!initialized) {
            LogUtil.e("send(" + logKey + ") before initBlog");
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        list.add(record(logKey, params));
        HttpUtil.updateData2Net(BGlobal.UploadType.TYPE_DEFAULT, list, null);
    }

    /** Reports the app exit with its lifetime; the upload result is only logged. */
    public static void exit(Map<String, String> params) {
        if (!initialized) {
            LogUtil.e("exit before initBlog");
            return;
        }
        Map<String, String> data = new TreeMap<>();
        if (params != null) {
            data.putAll(params);
        }
        // Lifetime in whole seconds: starting at 1,000 ms and exiting at 95,500 ms gives 94,
        // because integer division drops the 0.5.
        data.put("app_live_time", String.valueOf((System.currentTimeMillis() - BGlobal.appStartTime) / 1000));
        List<Map<String, String>> list = new ArrayList<>();
        list.add(record("appExit", data));
        HttpUtil.updateData2Net(BGlobal.UploadType.TYPE_DEFAULT, list, new BLogSdkListener() {
            @Override
            public void exitSuc() {
                LogUtil.e("exit upload finished (mode " + mode + ")");
            }
        });
    }

    /** One stored/uploaded row: logkey plus the JSON of base parameters, event fields and times. */
    private static Map<String, String> record(String logKey, Map<String, String> params) {
        // Later puts win: event params override base params with the same key, and the two time
        // fields override both. Example: now = 1,234,567 ms gives timestamp "1234567" and log_time
        // "1234".
        Map<String, String> data = new TreeMap<>(BGlobal.getBaseParams());
        if (params != null) {
            data.putAll(params);
        }
        long now = System.currentTimeMillis();
        data.put("timestamp", String.valueOf(now));
        data.put("log_time", String.valueOf(now / 1000));
        Map<String, String> row = new TreeMap<>();
        row.put(DBUtil.actionName, logKey);
        row.put(DBUtil.actionValue, ModelUtil.getJson(data));
        return row;
    }
}

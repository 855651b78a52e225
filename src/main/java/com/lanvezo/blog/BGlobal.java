/*
 * Static fields read by the rest of the log SDK; BLogSdk fills them at start, and record copies
 * baseParams into every row.
 */
package com.lanvezo.blog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Shared state of the log SDK: its context, app key digest, start time and upload channels. */
public class BGlobal {
    /** Application context; set when the SDK starts, before any database helper is built. */
    public static Context mCtx;
    /** MD5 of the app id; prefixes the SDK's database and preference names. */
    public static String appid_Md5 = "";
    /** Wall-clock time (ms) the app started. */
    public static long appStartTime = System.currentTimeMillis();
    /** Parameters sent with every record (device, app and channel fields), filled at SDK start. */
    public static final Map<String, String> baseParams = new HashMap<>();

    /** A copy of the base parameters. */
    public static Map<String, String> getBaseParams() {
        // Copied under the same lock that addSendParam writes with, so callers get a stable
        // snapshot they may change freely.
        synchronized (baseParams) {
            return new HashMap<>(baseParams);
        }
    }

    /** The two upload channels; each has its own table and endpoint. */
    public enum UploadType {
        /**
         * values() lists TYPE_DEFAULT first, so appStart drains that channel before the stream
         * channel.
         */
        TYPE_DEFAULT,
        TYPE_STREAM
    }

    public static class DBConstant {
        public static final int db_version = 1;
    }
}

/*
 * Holds static helpers that throw standard exceptions, plus two loaders that ask the native bridge
 * for a JSON payload and pick fields from it. Both loaders follow the same path: fetch, reject
 * blank text, parse, trim fields, require one field, and turn every failure into a logged warning
 * and a null result.
 */
package app.core;

import android.util.Log;

import com.mivivia.android.internal.bridge.NativeBridge;

import org.json.JSONObject;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Precondition helpers shared across the app, and the loader of the runtime credentials that the
 * native security library supplies.
 */
public final class Checks {
    private static final String TAG = "Checks";

    private Checks() {
    }

    /**
     * Reads the API base URL and key from libwps_security (a JSON object with baseUrl, apiKey and
     * umengAppKey). Returns null when the library is absent, answers nothing, or gives no base URL;
     * a missing key stays empty (nothing reads ApiConfig.apiKey) and nothing is substituted for it.
     */
    public static RuntimeCredentials loadCredentials() {
        String raw;
        try {
            // Any Throwable is caught, including errors raised while loading the native library,
            // so a failing bridge gives null instead of a crash.
            raw = NativeBridge.INSTANCE.np1();
        } catch (Throwable t) {
            Log.w(TAG, "runtime credentials unavailable: " + t);
            return null;
        }
        // Null and whitespace-only payloads are both treated as no payload.
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(raw.trim());
            // With an empty default, absent keys read as empty, and trim makes a value of only
            // spaces count as missing.
            String baseUrl = o.optString("baseUrl", "").trim();
            String apiKey = o.optString("apiKey", "").trim();
            String umengAppKey = o.optString("umengAppKey", "").trim();
            // Only the base URL is required; for example a payload whose baseUrl is a single space
            // trims to empty and gives null even with an apiKey present.
            if (baseUrl.isEmpty()) {
                return null;
            }
            return new RuntimeCredentials(baseUrl, apiKey, umengAppKey);
        } catch (Exception e) {
            // Malformed JSON raises JSONException, which is logged by its message and turned into
            // null.
            Log.w(TAG, "runtime credentials unreadable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the operator channel id and key from the same libwps_security payload (keys channelId
     * and channelKey). Returns null when the library is absent or gives no channel id; nothing is
     * substituted for a missing value.
     */
    public static ChannelInfo loadChannelInfo() {
        String raw;
        try {
            // This loader calls the bridge itself instead of reusing a payload read by
            // loadCredentials.
            raw = NativeBridge.INSTANCE.np1();
        } catch (Throwable t) {
            Log.w(TAG, "channel info unavailable: " + t);
            return null;
        }
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(raw.trim());
            String id = o.optString("channelId", "").trim();
            String key = o.optString("channelKey", "").trim();
            // A missing or blank channelId gives null even when channelKey is present.
            if (id.isEmpty()) {
                return null;
            }
            return new ChannelInfo(id, key);
        } catch (Exception e) {
            Log.w(TAG, "channel info unreadable: " + e.getMessage());
            return null;
        }
    }

    /**
     * This helper and the ones that follow up to throwUninitialized always throw; the void return
     * only lets callers use them as statements.
     */
    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * The message is the prefix followed by the value's string form, e.g. prefix "bad: " and value
     * 5 give "bad: 5".
     */
    public static void throwIllegalArgument(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void unsupported(Object value, String prefix) {
        throw new UnsupportedOperationException(prefix + value);
    }

    public static void throwUninitialized(String propertyName) {
        // The text has the same form as Kotlin's own lateinit failure, e.g. "lateinit property
        // name has not been initialized".
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /**
     * Returns the value itself so the check can wrap an expression in place.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Zero passes; for example -1 with name "count" throws "count cannot be negative but was: -1".
     */
    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /**
     * Null-safe: two nulls are equal, and a null against a value is not.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * log writes at warning level and report at error level, both under the same tag.
     */
    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    /**
     * Lets Java callers create a kotlinx MutableStateFlow that starts at initial.
     */
    public static <T> MutableStateFlow<T> stateFlowOf(T initial) {
        return StateFlowKt.MutableStateFlow(initial);
    }
}

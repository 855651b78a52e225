/*
 * Three jobs share one class. Static logging helpers all go through logMilestone, a web request
 * interceptor behaves according to kind and the shared Defaults2 state, and a map stores posted
 * identifiers. Every helper builds one logcat line tagged LobbyPerf with the key, event and
 * current uptime, adding a duration and detail unless mask bits mark them absent. Interception
 * reads Defaults2.sharedState and enabledFlags anew on each call, so a change to them applies to
 * the next request. The static fields are volatile or concurrent so that any thread can read them.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

/**
 * Lobby performance log: tab, pager and image-request milestones written to logcat under the tag
 * "LobbyPerf", plus the last bound tab the lobby reports.
 */
public final class CookieStore implements WebRequestInterceptor {
    private static final String TAG = "LobbyPerf";

    /** Scene name the image pause/resume lines are filed under; null means "glide". */
    public static volatile String currentScene;
    /** The tab key whose content was bound last. */
    public static volatile String currentKey;
    public static volatile String lastKey;
    public static volatile long lastBindTime;
    public static volatile long lastBindMillis;
    public static volatile boolean lastBindFlag;
    public static volatile boolean lastBindFlagSecond;

    /** The shared instance; the splash licence check (authenticate) is called on it. */
    public static final CookieStore instance = new CookieStore(0);
    /** Set as UmengBootstrap.eventSink once navigation is installed. */
    public static final CookieStore DEFAULT = instance;

    /** Identifiers the system id service answered (VmsMessageHandler mode 0); lock wakes a reader waiting on a reply. */
    public static final Object lock = new Object();
    public static volatile String gaid;
    public static volatile String vaid;
    public static volatile String aaid;
    /** The last identifier posted per message code (8 gaid, 9 vaid, 10 aaid). */
    public static final java.util.Map<Integer, String> postedIds = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Selects the interceptor behaviour. Only kind 26 ever returns a response or touches the page
     * cache.
     */
    public final int kind;

    public CookieStore(int kind) {
        this.kind = kind;
    }

    /**
     * One milestone line. Bit 4 of mask: no duration was given; bit 8: no detail was given.
     */
    public static void logMilestone(String key, String event, long durationMs, int mask, String detail) {
        // uptimeMillis counts from boot and excludes deep sleep, so t values compare only within
        // one boot. For example, key home, event bind, duration 12, mask 0 and detail x give
        // "[home] bind t=<uptime> dur=12ms x".
        StringBuilder line = new StringBuilder().append('[').append(key).append("] ").append(event)
                .append(" t=").append(SystemClock.uptimeMillis());
        // Bit 4 set drops the duration. Mask 12 sets both bit 4 and bit 8, so log(int, String)
        // prints only the key, the event and the time.
        if ((mask & 4) == 0) {
            line.append(" dur=").append(durationMs).append("ms");
        }
        // Even with bit 8 clear, a null or empty detail adds nothing, so callers may pass null.
        if ((mask & 8) == 0 && detail != null && !detail.isEmpty()) {
            line.append(' ').append(detail);
        }
        Log.d(TAG, line.toString());
    }

    public static void logEvent(String key, String event, long durationMs, int mask, String detail) {
        logMilestone(key, event, durationMs, mask, detail);
    }

    public static void record(String scene, String event, long durationMs, int mask, String detail) {
        logMilestone(scene, event, durationMs, mask, detail);
    }

    public static void logCall(String key, String method, String detail) {
        // Mask 4 hides the zero duration, so the line shows only the method name and the detail.
        logMilestone(key, method, 0L, 4, detail);
    }

    public static void logDuration(String key, String event, String detail, long durationMs) {
        logMilestone(key, event, durationMs, 0, detail);
    }

    public static void logPosition(int position, String event, String detail) {
        // Page lines are keyed as "page" plus the number, for example page3, the same keys the
        // log(int, ...) overloads use.
        logMilestone("page" + position, event, 0L, 4, detail);
    }

    public static void log(int target, String event, String detail) {
        logMilestone("page" + target, event, 0L, 4, detail);
    }

    public static void log(int target, String event) {
        logMilestone("page" + target, event, 0L, 12, null);
    }

    public static void recordSize(int size, String listName) {
        // The size goes into the detail as size=N, filed under the list name as the key.
        logMilestone(listName, "listSize", 0L, 4, "size=" + size);
    }

    /**
     * Kinds 25 and 26 are the web request strategies of Defaults2. Kind 25 lets every request load
     * normally. Kind 26 hands main-frame pages to the shared polyfill (Defaults2.sharedState) while
     * ApplyTarget.HTML_POLYFILL is enabled, and keeps them in Defaults2.cacheHolder while
     * ApplyTarget.PAGE_CACHE is. Every other kind supplies no response.
     */
    @Override
    public android.webkit.WebResourceResponse interceptRequest(android.webkit.WebResourceRequest request) {
        WebViewCompatPolyfill polyfill = Defaults2.sharedState;
        // Any kind other than 26, a missing polyfill or HTML_POLYFILL being off means the request
        // loads normally with no intercepted response.
        if (kind != 26 || polyfill == null || !Defaults2.enabledFlags.contains(ApplyTarget.HTML_POLYFILL)) {
            return null;
        }
        // Only main-frame page loads go on to the polyfill; subresources and frames inside the
        // page load normally.
        if (request.getUrl() == null || !request.isForMainFrame()) {
            return null;
        }
        String method = request.getMethod();
        // A null method counts as GET, while POST and every other method load normally.
        if (method != null && !"GET".equalsIgnoreCase(method)) {
            return null;
        }
        return interceptUrl(request.getUrl().toString());
    }

    @Override
    public android.webkit.WebResourceResponse interceptUrl(String url) {
        WebViewCompatPolyfill polyfill = Defaults2.sharedState;
        // The same gates are checked again because interceptUrl can also be called directly with a
        // bare URL.
        if (kind != 26 || url == null || polyfill == null || !Defaults2.enabledFlags.contains(ApplyTarget.HTML_POLYFILL)) {
            return null;
        }
        // Read once, so the lookup and the store in this call agree even if the flag changes in
        // between.
        boolean cached = Defaults2.enabledFlags.contains(ApplyTarget.PAGE_CACHE);
        if (cached) {
            android.webkit.WebResourceResponse hit = Defaults2.cacheHolder.get(url);
            if (hit != null) {
                return hit;
            }
        }
        android.webkit.WebResourceResponse response = polyfill.interceptUrl(url);
        // With caching on, the response goes through cacheHolder.put, and that call's return value
        // is what the WebView receives.
        return cached ? Defaults2.cacheHolder.put(url, response) : response;
    }

    @Override
    public void reset() {
        WebViewCompatPolyfill polyfill = Defaults2.sharedState;
        // For kind 26 the cache is cleared even when there is no polyfill, so pages cached before
        // a reset are not served after it.
        if (kind == 26 && polyfill != null) {
            polyfill.reset();
        }
        if (kind == 26) {
            Defaults2.cacheHolder.clear();
        }
    }

    @Override
    public void release() {
        WebViewCompatPolyfill polyfill = Defaults2.sharedState;
        if (kind == 26 && polyfill != null) {
            polyfill.release();
        }
    }

    /**
     * Identifier of the given type (0 gaid, 1 vaid, 2 aaid, 3 udid) from the open id values that
     * OpenIdProvider keeps; null when that type is not held or has no value yet.
     */
    public String queryId(int type, String appId) {
        OpenIdProvider provider = OpenIdProvider.getInstance();
        // Types 0 to 3 each pick one provider field, and any other type picks null. A null or
        // non-OpenIdValue field gives null.
        Object held = type == 0 ? provider.stateFlow : type == 1 ? provider.eventFlow : type == 2 ? provider.eventSink : type == 3 ? provider.clients : null;
        return held instanceof OpenIdValue ? ((OpenIdValue) held).value : null;
    }

    /** Records the identifier under its message code and logs it; a null id is kept as absent. */
    public static void postId(int what, String id) {
        // Removing on null keeps null values out of the map, since ConcurrentHashMap rejects a
        // null value with NullPointerException.
        if (id == null) {
            postedIds.remove(what);
        } else {
            postedIds.put(what, id);
        }
        // Only whether an identifier is present is logged, never the identifier itself.
        Log.d(TAG, "id posted what=" + what + " present=" + (id != null));
    }
}

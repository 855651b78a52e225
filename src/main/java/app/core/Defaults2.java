/*
 * Builds process-wide defaults once, when the class loads: two CookieStore instances, a
 * FallbackWebViewCallback and a CacheHolder. The second store is also the starting
 * defaultStrategy, and the callback is the starting fallbackStrategy. The volatile fields can be
 * reassigned later. enabledFlags starts as an empty set of ApplyTarget values.
 */
package app.core;

import java.util.EnumSet;

public abstract class Defaults2 {
    public static final CookieStore lowPriorityQueue;
    public static final CookieStore highPriorityQueue;
    public static final FallbackWebViewCallback clock;
    public static final CacheHolder cacheHolder;
    public static WebViewCompatPolyfill sharedState;

    public static volatile WebRequestInterceptor defaultStrategy;
    public static volatile WebViewCallback fallbackStrategy;
    public static volatile EnumSet enabledFlags;

    static {
        CookieStore low = new CookieStore(25);
        CookieStore high = new CookieStore(26);
        FallbackWebViewCallback clockInstance = new FallbackWebViewCallback();
        CacheHolder cache = new CacheHolder(12);
        lowPriorityQueue = low;
        highPriorityQueue = high;
        clock = clockInstance;
        cacheHolder = cache;
        defaultStrategy = high;
        fallbackStrategy = clockInstance;
        enabledFlags = EnumSet.noneOf(ApplyTarget.class);
    }
}

/*
 * Lists three WebView features, each paired with the string key by which a remote rule turns it
 * on.
 */
package app.core;

/**
 * WebView compatibility features that can be switched on at runtime through
 * {@link Defaults2#enabledFlags}. The set starts empty, so every feature is off by default. A
 * remote rule names the features it turns on by key in its "apply" list (AppUtil.readApplyTargets).
 */
public enum ApplyTarget {
    /** Main-frame HTML is refetched and served through the shared polyfill (Defaults2.sharedState). */
    HTML_POLYFILL("html_polyfill"),
    /** Refetched pages are kept in Defaults2.cacheHolder and served again without a new fetch. */
    PAGE_CACHE("page_cache"),
    /** Attached WebViews draw on a software layer instead of the default one. */
    SOFTWARE_LAYER("software_layer");

    /**
     * This is the name matched in a rule's "apply" list. Changing it means rules that use the
     * current text no longer select this feature.
     */
    public final String key;

    ApplyTarget(String key) {
        this.key = key;
    }
}

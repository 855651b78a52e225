/*
 * An immutable holder that passes one CookieManager to code serving an activity's web pages.
 */
package app.core;

import android.webkit.CookieManager;

/** The web host of an activity: the cookie store its pages write through (helper). */
public final class ActivityHostDelegate {
    public final CookieManager helper;

    public ActivityHostDelegate(CookieManager helper) {
        this.helper = helper;
    }
}

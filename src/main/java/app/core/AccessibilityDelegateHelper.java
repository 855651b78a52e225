/*
 * Static pass-throughs that hand node-provider lookup and action handling to a
 * View.AccessibilityDelegate and return its results unchanged.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

public abstract class AccessibilityDelegateHelper {
    public static AccessibilityNodeProvider getNodeProvider(View.AccessibilityDelegate accessibilityDelegate, View view) {
        return accessibilityDelegate.getAccessibilityNodeProvider(view);
    }

    /**
     * i is the accessibility action id and bundle its arguments, passed straight to
     * performAccessibilityAction.
     */
    public static boolean performAction(View.AccessibilityDelegate accessibilityDelegate, View view, int i, Bundle bundle) {
        return accessibilityDelegate.performAccessibilityAction(view, i, bundle);
    }
}

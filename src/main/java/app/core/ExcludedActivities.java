/*
 * Holds a constant set of four activity class names, built once through SetFactory.setOf.
 */
package app.core;

import java.util.Set;

public abstract class ExcludedActivities {
    public static final Set excludedActivities =
            SetFactory.setOf(new String[]{"UnityGameHostActivity", "SplashActivity", "LoginWebViewActivity", "MemberCenterWebViewActivity"});
}

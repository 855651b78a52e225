/*
 * Holds the app version, channel and a user-info provider in static volatile fields, so values
 * written at start-up are visible to every thread.
 */
package app.core;

/** App identity sent with every analytics event; set once by the analytics start-up. */
public final class AppInfo {
    public static volatile String appVersion = "";
    public static volatile String channel = "";
    /** Supplies user and device fields for analytics. */
    public static volatile UserInfoProvider userInfo = ValueConverter.defaultAdapter;

    private AppInfo() {
    }
}

/*
 * Holds five values set once in the constructor. Nothing here reads the device itself; the caller
 * supplies every value.
 */
package app.core;

/**
 * What the WebView compatibility rules are matched against: the platform level, the device maker,
 * the WebView provider package and its Chromium major version (chromiumKnown false when it could
 * not be read).
 */
public final class DeviceProfile {
    public final int sdkInt;
    public final Object manufacturer;
    public final Object webViewPackage;
    /**
     * Read together with chromiumKnown: when that flag is false, this number was not obtained from
     * the WebView.
     */
    public final int chromiumVersion;
    public final boolean chromiumKnown;

    public DeviceProfile(int sdkInt, String manufacturer, String webViewPackage, int chromiumVersion, boolean chromiumKnown) {
        this.sdkInt = sdkInt;
        this.manufacturer = manufacturer;
        this.webViewPackage = webViewPackage;
        this.chromiumVersion = chromiumVersion;
        this.chromiumKnown = chromiumKnown;
    }
}

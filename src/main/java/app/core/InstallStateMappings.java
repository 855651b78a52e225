/*
 * Builds two static tables that map enum ordinals to small case numbers: DownloadState constants
 * to 1 through 6 and RunMode constants to 1 and 2.
 */
package app.core;

public abstract class InstallStateMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // The array has one slot per DownloadState constant, and a constant not listed keeps 0.
        // Each store is wrapped so that a constant missing at run time leaves its slot 0 instead
        // of breaking class initialization.
        int[] statusMapping = new int[DownloadState.values().length];
        try {
            statusMapping[DownloadState.Installing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadState.Downloading.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadState.Ready.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadState.Downloaded.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadState.Cancelled.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadState.Failed.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = statusMapping;
        // Same pattern for RunMode: FOREGROUND maps to 1, SILENT to 2, and any other constant to
        // 0.
        int[] modeMapping = new int[RunMode.values().length];
        try {
            modeMapping[RunMode.FOREGROUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[RunMode.SILENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = modeMapping;
    }

}

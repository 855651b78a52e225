package app.core;

/**
 * Maps enum ordinals to switch case numbers starting at 1. An ordinal that gets no entry stays 0.
 */
public abstract class InstallStateMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] statusMapping = new int[DownloadStatus.values().length];
        // NoSuchFieldError is ignored so the class still loads if a constant is missing from the
        // enum at run time. That entry then stays 0.
        try {
            statusMapping[DownloadStatus.Installing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadStatus.Downloading.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadStatus.Ready.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadStatus.Downloaded.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadStatus.Cancelled.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            statusMapping[DownloadStatus.Failed.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = statusMapping;
        int[] modeMapping = new int[InstallMode.values().length];
        try {
            modeMapping[InstallMode.FOREGROUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMapping[InstallMode.SILENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = modeMapping;
    }

}

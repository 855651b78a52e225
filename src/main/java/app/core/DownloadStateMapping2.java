package app.core;

// Ordinal-to-branch tables for switches over the download enums.
public abstract class DownloadStateMapping2 {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // One slot per ordinal. Constants not listed stay 0, which the switch sends to its default
        // branch.
        int[] statusMapping = new int[DownloadStatus.values().length];
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot 0 instead of
        // failing class initialisation.
        try {
            statusMapping[DownloadStatus.Downloaded.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Ready.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Cancelled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Queued.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Downloading.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Paused.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadStatus.Installing.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = statusMapping;
        int[] stageMapping = new int[DownloadStage.values().length];
        // Stage slots use fixed ordinal indexes, not names, so reordering DownloadStage changes
        // the mapping. DownloadStage needs at least eight constants: a shorter array throws
        // ArrayIndexOutOfBoundsException, which these catches don't handle.
        try {
            stageMapping[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stageMapping[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            stageMapping[5] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            stageMapping[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            stageMapping[7] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = stageMapping;
    }
}

/*
 * Both arrays are filled once in the static initializer, each sized by its enum's values().length.
 * Any slot left unassigned stays 0, which matches none of the numbered branches.
 */
package app.core;

// Ordinal-to-branch tables for switches over the download enums.
public abstract class DownloadStateMapping2 {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // DownloadState branch numbers run 1 to 8 in the order assigned here, so Failed maps to 3
        // whatever its ordinal is.
        int[] statusMapping = new int[DownloadState.values().length];
        // Each assignment has its own catch, so a constant missing at run time (NoSuchFieldError)
        // leaves only that slot at 0 and the rest still fill.
        try {
            statusMapping[DownloadState.Downloaded.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Ready.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Failed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Cancelled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Queued.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Downloading.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Paused.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[DownloadState.Installing.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = statusMapping;
        int[] stageMapping = new int[LaunchPhase.values().length];
        // Stage slots use fixed ordinal indexes, not names, so reordering LaunchPhase changes
        // the mapping. LaunchPhase needs at least eight constants: a shorter array throws
        // ArrayIndexOutOfBoundsException, which these catches don't handle.
        try {
            // With the indexes below, ordinal 2 maps to 1, ordinal 4 to 2, ordinal 5 to 3, ordinal
            // 3 to 4 and ordinal 7 to 5, while ordinals 0, 1 and 6 stay 0.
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

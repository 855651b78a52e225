/*
 * Builds, once at class load, a lookup table that turns a DownloadState into a small case number
 * for switch statements.
 */
package app.core;

/**
 * Maps each DownloadState ordinal to a 1-based case number. Index it with ordinal(). A slot left
 * at 0 matches no case.
 */
public abstract class DownloadStateMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's current constant count, so every ordinal is a valid index.
        int[] mapping = new int[DownloadState.values().length];
        // Each assignment is guarded on its own so a constant missing at run time leaves only its
        // slot at 0 instead of failing class setup; e.g. indexing with Paused.ordinal() yields 3.
        try {
            mapping[DownloadState.Queued.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Downloading.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Paused.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Downloaded.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Installing.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Ready.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Failed.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadState.Cancelled.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}

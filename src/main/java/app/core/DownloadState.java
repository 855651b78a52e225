/*
 * The eight states a download can report, from queued through installation to ready, failed or
 * cancelled.
 */
package app.core;

public enum DownloadState {
   Queued,
   Downloading,
   Paused,
   Downloaded,
   Installing,
   Ready,
   Failed,
   Cancelled;

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

package app.core;

/**
 * Download lifecycle states; entries holds values() in declaration order.
 */
public enum DownloadState {
   Queued,
   Downloading,
   Paused,
   Downloaded,
   Installing,
   Ready,
   Failed,
   Cancelled;

   private static final EnumEntries entries = new EnumEntryList(values());
}

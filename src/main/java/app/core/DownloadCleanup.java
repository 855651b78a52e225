/*
 * A static helper that runs when a game pack download is cancelled.
 */
package app.core;

import android.content.Context;

import java.io.File;

/** Clean-up after a cancelled download: its partial and finished download files go. */
public final class DownloadCleanup {
    private DownloadCleanup() {
    }

    /** Deletes games/<id>/download.zip(.part) and download.enc(.part) and forgets the pack size. */
    public static void onCancelled(Context context, String gameId) {
        // A null context or a blank id does nothing, and the pack size is not forgotten either.
        if (context == null || StringUtils2.isBlank(gameId)) {
            return;
        }
        File zip = GameAssetLoader.downloadZipFile(context, gameId);
        File enc = GameAssetLoader.downloadEncFile(context, gameId);
        // The encrypted part file is built by hand as a sibling of download.enc.
        File[] files = {
                GameAssetLoader.downloadPartFile(context, gameId), zip, enc,
                new File(enc.getParentFile(), "download.enc.part")
        };
        for (File file : files) {
            // Missing files are skipped. A failed delete is only logged, and the remaining files
            // are still tried.
            if (file.exists() && !file.delete()) {
                DiagLog.log(5, "GamePackDL", "cancel cleanup could not delete " + file.getName() + " gameId=" + gameId, null);
            }
        }
        // The size is forgotten even when some file could not be deleted.
        RequestTracker2.removeSize(gameId);
    }
}

/*
 * Carries everything one encrypted pack download needs so it can run on another thread; run hands
 * it all to PackDownloader.runDownload and keeps no state of its own.
 */
package app.core;

import android.content.Context;

/**
 * Thread body of an encrypted pack download: PackDownloader.runDownload in signature mode, checked
 * against the expected cipher size.
 */
public final class EncryptedDownloadRunnable implements Runnable {
    public final PackDownloader downloader;
    public final Context context;
    public final String url;
    public final GameCatalogEntry entry;
    public final DownloadProgressHandler handler;
    public final long expectedSize;

    public EncryptedDownloadRunnable(PackDownloader downloader, Context context, String url,
            GameCatalogEntry entry, DownloadProgressHandler handler, long expectedSize) {
        this.downloader = downloader;
        this.context = context;
        this.url = url;
        this.entry = entry;
        this.handler = handler;
        this.expectedSize = expectedSize;
    }

    @Override
    public void run() {
        // The fifth argument, true, is what puts runDownload in signature mode.
        downloader.runDownload(context, url, entry, handler, true, expectedSize);
    }
}

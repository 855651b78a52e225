/*
 * Runnable that reads two input streams of the same plain data in order. First it extracts the zip
 * entries into the game's version directory and reports percent progress; then it hashes the
 * second stream. Results and failures are not returned but published through AtomicReferences, so
 * the caller reads sizeRef, digestRef and errorRef once the task has finished.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The reader side of the growing-file pipeline: unpacks the zip from the first stream into
 * games/<id>/<version> while it is still being decrypted, then reads the whole plain data once more
 * through the second stream for its size and SHA-256. Failures go to errorRef.
 */
public final class UnzipTask implements Runnable {
    public final Context context;
    public final GameCatalogEntry entry;
    public final PipelineRequest request;
    public final InputStream zipStream;
    public final InputStream digestStream;
    public final AtomicReference digestRef;
    public final AtomicReference sizeRef;
    public final AtomicReference errorRef;

    public UnzipTask(Context context, GameCatalogEntry entry, PipelineRequest request, InputStream zipStream, InputStream digestStream,
                     AtomicReference digestRef, AtomicReference sizeRef, AtomicReference errorRef) {
        this.context = context;
        this.entry = entry;
        this.request = request;
        this.zipStream = zipStream;
        this.digestStream = digestStream;
        this.digestRef = digestRef;
        this.sizeRef = sizeRef;
        this.errorRef = errorRef;
    }

    @Override
    public void run() {
        String gameId = this.entry.getId();
        try {
            File target = GameAssetLoader.versionDir(this.context, gameId, this.entry.getLatestVersion());
            // An existing directory is reused; otherwise mkdirs must succeed, or the whole task
            // fails.
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("cannot create " + target.getAbsolutePath());
            }
            // The trailing separator makes the prefix test exact. With root /games/a/1/, an entry
            // resolving to /games/a/10/x does not pass.
            String root = target.getCanonicalPath() + File.separator;
            long plainSize = this.request.plainSize;
            long unpacked = 0L;
            int lastPercent = -1;
            // One 64 KiB buffer is shared by extraction and hashing; the two phases never overlap.
            byte[] buffer = new byte[64 * 1024];
            try (ZipInputStream zip = new ZipInputStream(this.zipStream)) {
                ZipEntry item;
                while ((item = zip.getNextEntry()) != null) {
                    // Cancellation is checked once per entry, so a large entry finishes writing
                    // before the cancel is noticed. The CancelledException cause marks the failure
                    // as a cancel rather than an I/O error.
                    if (RequestTracker2.isCancelled(gameId)) {
                        throw new IOException("install cancelled", new CancelledException());
                    }
                    File out = new File(target, item.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("zip entry outside target: " + item.getName());
                    }
                    if (item.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                            unpacked += n;
                        }
                    }
                    // Progress follows the unpacked bytes against the plain size (a rough measure,
                    // since entries are compressed).
                    int percent = plainSize > 0L ? (int) Math.min(100L, unpacked * 100L / plainSize) : 0;
                    // Progress is sent only when the whole percent changes. For example, plainSize
                    // 200000 with 50000 bytes unpacked gives 25. With a plain size of 0 it stays
                    // at 0.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        this.request.progress.invoke(percent);
                    }
                }
            }
            // Hashing starts only after the zip stream has been fully read and closed.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            long size = 0L;
            try (InputStream in = this.digestStream) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                    size += n;
                }
            }
            // size and digest are published only after both phases succeed; on any failure they
            // stay unset and only errorRef is filled.
            this.sizeRef.set(size);
            this.digestRef.set(digest);
            // runThreadedPipeline checks size and digest, and only then records the install.
        } catch (Throwable t) {
            // Throwable is caught, so errors as well as exceptions end up in errorRef instead of
            // escaping the thread.
            this.errorRef.set(t);
        }
    }
}

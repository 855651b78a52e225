/*
 * Runs the decrypt side of a two-sided pipeline: the native bridge decrypts the encrypted pack
 * straight into partFile, and growingFile is told when that writing ends. run reaches
 * growingFile.finish on every path, passing null on success or the failure otherwise, so readers
 * waiting on the file are released either way. The done log adds the time since decryptStart, so
 * decryptStart must come from the elapsedRealtime clock.
 */
package app.core;

import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.mivivia.android.internal.bridge.NativeBridge;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The writer side of the growing-file pipeline: the native library decrypts the pack into the part
 * file through its descriptor, while the unzip side reads it as it grows.
 */
public final class DecryptTask implements Runnable {
    public final String gameId;
    public final File encFile;
    public final PipelineRequest request;
    public final File partFile;
    public final GrowingFile growingFile;
    public final long decryptStart;

    public DecryptTask(String gameId, File encFile, PipelineRequest request, File partFile, GrowingFile growingFile, long decryptStart) {
        this.gameId = gameId;
        this.encFile = encFile;
        this.request = request;
        this.partFile = partFile;
        this.growingFile = growingFile;
        this.decryptStart = decryptStart;
    }

    @Override
    public void run() {
        Throwable failure = null;
        // The native side gets its own copy of the key; runPipeline wipes the request's.
        byte[] key = Arrays.copyOf(this.request.key, this.request.key.length);
        // The part file is created if missing and truncated, so a new run never appends to earlier
        // output. The descriptor is closed before the catch and finally blocks run, so finish
        // always follows the close.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(this.partFile,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            Coroutines.logStage("GameHubDiag", this.gameId, "DECRYPT_START", "encSize=" + this.encFile.length() + " mode=growing-file");
            // The native call writes through the raw descriptor. A return of 0 means success, and
            // anything else becomes an IOException below.
            int rc = NativeBridge.INSTANCE.nw1(this.encFile.getAbsolutePath(), descriptor.getFd(), key);
            if (rc != 0) {
                throw new IOException("native WPG1 decrypt failed: rc=" + rc);
            }
            Coroutines.logStage("GameHubDiag", this.gameId, "DECRYPT_DONE",
                    Coroutines.withElapsed("plainSize=" + this.partFile.length(), SystemClock.elapsedRealtime() - this.decryptStart));
        } catch (IOException e) {
            failure = e;
            // Checked failures are rethrown unchecked because run cannot throw IOException; the
            // cause is kept.
            throw new IllegalStateException(e.getMessage(), e);
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        } finally {
            // The local key copy is zeroed on every path, whether the decrypt succeeded or failed.
            Arrays.fill(key, (byte) 0);
            // The readers see the end of the data (or the failure) only now.
            this.growingFile.finish(failure);
        }
    }
}

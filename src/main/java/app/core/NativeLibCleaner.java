/*
 * Holds the list of native library file names and a helper that overwrites a file with zeros in
 * 8192-byte blocks. The helper syncs the file to disk and then deletes it.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Removes the game's unpacked metadata when the game activity ends. The native libraries named in
 * NAMES are kept.
 */
public final class NativeLibCleaner {
    public static final String[] NAMES = {"libunity.so", "libil2cpp.so", "libmain.so"};

    private NativeLibCleaner() {
    }

    /** Overwrites the file with zeros, then deletes it. A missing file is left alone. */
    public static void wipe(File file) {
        if (!file.isFile()) {
            return;
        }
        long length = file.length();
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            byte[] zeros = new byte[8192];
            for (long written = 0; written < length; written += zeros.length) {
                // The last block is cut to what remains, so a 20000-byte file takes 8192, 8192 and
                // 3616 bytes.
                out.write(zeros, 0, (int) Math.min(zeros.length, length - written));
            }
            out.getFD().sync();
        } catch (IOException e) {
            // A write failure is only logged; the delete below still runs.
            DiagnosticLog.logFailure(file.getName(), "NATIVE_TTL_WIPE", e);
        }
        if (!file.delete()) {
            // If deletion fails, the JVM is asked to delete the file when it exits.
            file.deleteOnExit();
        }
    }
}

/*
 * Throws IOException when the game is not installed, no ABI matches or the target folder cannot be
 * made. Copying skips libraries the game does not ship and ones already present with the same
 * length. nativeLibDir is set only after every copy has succeeded.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an installed game's native libraries (NativeLibCleaner.NAMES) from its version folder,
 * lib/<abi>/, into files/native/<gameId>, records that folder as GameAssetLoader.nativeLibDir and
 * checks the copies.
 */
public final class NativeLibStager {
    private NativeLibStager() {
    }

    public static void stageNativeLibs(Context context, String gameId) throws IOException {
        String version = GameAssetLoader.resolveVersion(context, gameId).version;
        if (version == null) {
            throw new IOException("Game not installed: " + gameId);
        }
        File libRoot = new File(GameAssetLoader.versionDir(context, gameId, version), "lib");
        File abiDir = null;
        // The first ABI of the device that the game ships wins.
        for (String abi : Build.SUPPORTED_ABIS) {
            // Build.SUPPORTED_ABIS lists the device's ABIs most preferred first. With arm64-v8a
            // and armeabi-v7a and only lib/armeabi-v7a present, armeabi-v7a is used.
            File candidate = new File(libRoot, abi);
            if (candidate.isDirectory()) {
                abiDir = candidate;
                break;
            }
        }
        if (abiDir == null) {
            throw new IOException("No native libraries for this device in " + libRoot.getAbsolutePath());
        }
        File target = new File(new File(context.getFilesDir(), "native"), gameId);
        // mkdirs also creates the parent native folder; an existing folder is reused.
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Cannot create " + target.getAbsolutePath());
        }
        for (String name : NativeLibCleaner.NAMES) {
            // A library the game does not ship is skipped without error.
            File source = new File(abiDir, name);
            File dest = new File(target, name);
            // A copy of the same length is kept as it is.
            if (source.isFile() && (!dest.isFile() || dest.length() != source.length())) {
                copy(source, dest);
            }
        }
        // Reached only after all copies succeed, so an IOException above leaves the previous
        // value.
        GameAssetLoader.nativeLibDir = target.getAbsolutePath();
        DiagnosticLog.verifyNativeLibs(target, gameId);
    }

    private static void copy(File source, File dest) throws IOException {
        // Writing to a .tmp sibling and then renaming means dest is never seen half-written.
        File temp = new File(dest.getAbsolutePath() + ".tmp");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // On a failed rename the temp file is removed before the exception is thrown.
        if (!temp.renameTo(dest)) {
            temp.delete();
            throw new IOException("Cannot write " + dest.getAbsolutePath());
        }
    }
}

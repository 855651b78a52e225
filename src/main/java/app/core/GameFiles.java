/*
 * Resolves an installed game's version through GameAssetLoader and maps it to the folders the game
 * activity needs. installedVersion is the shared gate: it rejects a null or empty id and a game
 * with no resolved version. Because of it, ensureExtracted and dataDir fail with an IOException
 * before any path is built. ensureAssetsMounted wraps the asset preparation failure, and
 * nativeLibInfo is the one call that declares no IOException.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.IOException;

/**
 * Where an installed game's files are, for the game activity: each call fails with an
 * IOException when the game is not installed or its files are not usable.
 */
public final class GameFiles {

    /** Native library folder of an installed game: files/game_native/<gameId>/<dirName>. */
    public static final class NativeLibInfo {
        public final String dirName;

        public NativeLibInfo(String dirName) {
            this.dirName = dirName;
        }
    }

    private GameFiles() {
    }

    private static String installedVersion(Context context, String gameId) throws IOException {
        if (gameId == null || gameId.isEmpty()) {
            throw new IOException("no game id");
        }
        String version = GameAssetLoader.resolveVersion(context, gameId).version;
        if (version == null) {
            throw new IOException("Game not installed: " + gameId);
        }
        return version;
    }

    /** Checks that the installed version's unpacked folder is there. */
    public static void ensureExtracted(Context context, String gameId) throws IOException {
        File dir = GameAssetLoader.versionDir(context, gameId, installedVersion(context, gameId));
        // isDirectory is false both for a missing path and for a plain file at that path, and both
        // fail.
        if (!dir.isDirectory()) {
            throw new IOException("Game files missing: " + dir.getAbsolutePath());
        }
    }

    /**
     * Checks the game's asset APK or on-disk data. A failure carries the "asset mount failed"
     * marker the activity looks for.
     */
    public static void ensureAssetsMounted(Context context, String gameId) throws IOException {
        try {
            // A plain Context is wrapped, so prepareAssets always receives a ContextWrapper.
            DiagnosticLog.prepareAssets(context instanceof ContextWrapper ? (ContextWrapper) context
                    : new ContextWrapper(context), gameId);
        } catch (IllegalStateException e) {
            // The original message is appended after the fixed prefix, and the exception is kept
            // as the cause.
            throw new IOException("\u8d44\u6e90\u6302\u8f7d\u5931\u8d25: " + e.getMessage(), e);
        }
    }

    /** The folder Unity reads the game data from (-dataPath). */
    public static File dataDir(Context context, String gameId) throws IOException {
        // The same folder that ensureExtracted checks, but its existence is not checked here.
        return GameAssetLoader.versionDir(context, gameId, installedVersion(context, gameId));
    }

    /** The native library folder is named after the installed version; null when none. */
    public static NativeLibInfo nativeLibInfo(Context context, String gameId) {
        String version = GameAssetLoader.resolveVersion(context, gameId).version;
        // The version is passed through unchanged, so with nothing installed dirName is null
        // rather than an exception.
        return new NativeLibInfo(version);
    }
}

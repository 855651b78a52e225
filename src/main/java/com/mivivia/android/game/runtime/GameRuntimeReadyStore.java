/*
 * Records for each game that its runtime is ready by writing the installed version into a
 * .runtime_ready marker inside that game's folder under GameAssetLoader.gamesDir. isReady accepts
 * the marker only when the installed version resolved by GameAssetLoader equals the catalog's
 * latest version and the marker holds that same text. A version update therefore invalidates older
 * markers without deleting them.
 */
package com.mivivia.android.game.runtime;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.core.GameCatalogEntry;
import app.core.Checks;
import app.core.DiagnosticLog;
import app.core.GameAssetLoader;
import app.core.StringBuilderUtils;

public final class GameRuntimeReadyStore {

    private GameRuntimeReadyStore() {
    }

    public static boolean isReady(Context context, GameCatalogEntry game) {
        String installed = GameAssetLoader.resolveVersion(context, game.getId()).version;
        if (installed == null || !installed.equals(game.getLatestVersion())) {
            return false;
        }
        File marker = markerFile(context, game.getId());
        if (!marker.isFile()) {
            return false;
        }
        try {
            // Any read failure, including an empty marker, counts as not ready.
            return installed.equals(readVersion(marker));
        } catch (IOException e) {
            return false;
        }
    }

    public static void markReady(Context context, String gameId,
            String version) throws IOException {
        File marker = markerFile(context, gameId);
        File parent = marker.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Checks.log(StringBuilderUtils.concat("Cannot create ", String.valueOf(parent)));
            // A directory creation failure is logged, and the method returns without writing or
            // throwing.
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(marker)) {
            fos.write(version.getBytes(StandardCharsets.UTF_8));
            try {
                // Flushes to storage when possible; a failed sync still leaves the written marker
                // in place.
                fos.getFD().sync();
            } catch (IOException ignored) {
            }
        }
        DiagnosticLog.logFailureMessage(gameId, "RUNTIME_READY", "version=" + version);
    }

    public static void clear(Context context, String gameId) {
        File marker = markerFile(context, gameId);
        if (marker.exists()) {
            // The result of delete is ignored.
            marker.delete();
        }
    }

    public static File markerFile(Context context, String gameId) {
        return new File(GameAssetLoader.gamesDir(context), StringBuilderUtils.concat(gameId, "/.runtime_ready"));
    }

    private static String readVersion(File file) throws IOException {
        // At most 64 bytes are read, and surrounding whitespace is trimmed before comparison.
        byte[] buffer = new byte[(int) Math.min(file.length(), 64L)];
        try (FileInputStream input = new FileInputStream(file)) {
            int read = input.read(buffer);
            if (read <= 0) {
                throw new IOException("empty marker");
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8).trim();
        }
    }
}

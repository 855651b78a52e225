/*
 * Persists the game about to be launched as a small JSON object (id, name, gameType, version) in a
 * fixed file under the app files directory, and reads it back. writePending must run before the
 * read methods can find anything. Each read returns null rather than throwing.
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
import app.core.StringBuilderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameLaunchContext {

    private static final String PENDING_FILE = ".pending_game_launch.json";

    public static String readPendingGameId(Context context) {
        JSONObject payload = readPendingPayload(context);
        // Returns null when the file is absent, unreadable or has no id key.
        return payload == null ? null : payload.optString("id", null);
    }

    public static JSONObject readPendingPayload(Context context) {
        File file = pendingFile(context);
        if (!file.isFile() || file.length() == 0L) {
            return null;
        }
        try (FileInputStream input = new FileInputStream(file)) {
            // Reads at most 4096 bytes in one read call; a longer file or a short read yields
            // cut-off JSON, which fails to parse and returns null.
            byte[] buffer = new byte[(int) Math.min(file.length(), 4096L)];
            int read = input.read(buffer);
            if (read <= 0) return null;
            return new JSONObject(new String(buffer, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static void writePending(Context context, GameCatalogEntry game)
            throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("id", game.getId());
            json.put("name", game.getName());
            json.put("gameType", game.getGameType());
            json.put("version", game.getLatestVersion());
        } catch (JSONException e) {
            throw new IOException(e);
        }

        File out = pendingFile(context);
        File parent = out.getParentFile();
        // If the directory cannot be created, the failure is only logged and nothing is written,
        // so callers see no exception.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Checks.log(StringBuilderUtils.concat("Cannot create ", parent.toString()));
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File pendingFile(Context context) {
        return new File(context.getFilesDir(), PENDING_FILE);
    }

    private GameLaunchContext() {
    }
}

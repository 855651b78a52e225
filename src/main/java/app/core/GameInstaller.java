/*
 * Keeps an application context for resolving game files and offers a recursive delete.
 */
package app.core;

import android.content.Context;

import java.io.File;

/** Holds the context that installed-game files are resolved against (see ActionDispatcher 7, 8). */
public final class GameInstaller {
    public final Context context;

    public GameInstaller(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Deletes a file or a folder with everything in it. Returns true when nothing is left; a
     * missing file counts as deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Keeps going after a failed child, so as much as possible is removed before the
                // result is reported.
                ok &= deleteRecursively(child);
            }
        }
        // delete runs before ok is read, so the file itself is still tried when a child failed. A
        // folder with a child left behind fails here too.
        return file.delete() && ok;
    }
}

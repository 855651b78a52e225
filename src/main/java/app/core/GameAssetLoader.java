package app.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Game files on disk and small list helpers. */
public final class GameAssetLoader {
    /** The host APK path (ApplicationInfo.sourceDir) seen at process attach; never an asset APK. */
    public static volatile String hostApkOverride;

    private GameAssetLoader() {
    }

    /** A mutable list holding the given items in order (Kotlin mutableListOf). */
    public static <T> List<T> listOfArgs(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Root of the installed games: files/games, one folder per game id. */
    public static File gamesDir(Context context) {
        return new File(context.getFilesDir(), "games");
    }
}

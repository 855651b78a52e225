/*
 * Resolves where a game lives under files/games and which version is installed, preferring the
 * .version file over the game_install preferences. isGameReady, matchesInstall and runtimeFiles
 * all build on resolveVersion, and a version counts only once its folder lists files. The download
 * paths create the game folder on demand. The remaining helpers hash files, copy boot.config out
 * of the asset APK and run the cancellable asset step.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.io.InputStream;
import java.io.IOException;
import java.io.FileInputStream;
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
        // Arrays.asList alone is fixed-size; the copy lets callers add and remove items.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Root of the installed games: files/games, one folder per game id. */
    public static File gamesDir(Context context) {
        return new File(context.getFilesDir(), "games");
    }

    /** The file holding the installed version of a game: games/<id>/.version. */
    public static File installedVersionFile(Context context, String gameId) {
        return new File(new File(gamesDir(context), gameId), ".version");
    }

    /** The unpacked files of one installed version: games/<id>/<version>. */
    public static File versionDir(Context context, String gameId, String version) {
        return new File(new File(gamesDir(context), gameId), version);
    }

    /**
     * The installed version: the version file first, then the "<id>_version" entry of the
     * game_install preferences; null (both fields) when neither holds one.
     */
    public static InstalledVersion resolveVersion(Context context, String gameId) {
        // A null or empty id answers "not installed" without touching the disk.
        if (gameId == null || gameId.isEmpty()) {
            return new InstalledVersion(null, null);
        }
        File file = installedVersionFile(context, gameId);
        if (file.isFile()) {
            try {
                // The text is trimmed, so a trailing newline is not part of the version; a file
                // holding only whitespace falls through to the preference.
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    return new InstalledVersion(text, "file");
                }
            } catch (IOException e) {
                // An unreadable file falls back to the preference.
            }
        }
        // Mode 0 is MODE_PRIVATE. For example, id "g1" reads the key "g1_version", and a stored "
        // 2.0 " comes back as "2.0" with source "prefs".
        String stored = context.getSharedPreferences("game_install", 0).getString(gameId.concat("_version"), null);
        if (stored != null && !stored.trim().isEmpty()) {
            return new InstalledVersion(stored.trim(), "prefs");
        }
        return new InstalledVersion(null, null);
    }

    /** Installed when a version resolves and its folder holds files. */
    public static boolean isGameReady(Context context, String gameId) {
        String version = resolveVersion(context, gameId).version;
        if (version == null) {
            return false;
        }
        // list() returns null when the folder is missing, and an empty folder also counts as not
        // ready.
        String[] names = versionDir(context, gameId, version).list();
        return names != null && names.length > 0;
    }

    /** The catalog entry's version is the one installed, and it is ready. */
    public static boolean matchesInstall(Context context, GameCatalogEntry game) {
        String version = resolveVersion(context, game.getId()).version;
        // True only when the installed version equals getLatestVersion and its folder has files;
        // an older install gives false.
        return version != null && version.equals(game.getLatestVersion()) && isGameReady(context, game.getId());
    }

    /** Lower-case hex MD5 of a file's bytes. */
    public static String md5Hex(File file) throws IOException {
        MessageDigest digest;
        try {
            // A missing MD5 provider surfaces as an IOException, like any read failure.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            // Feeds the digest 64 KiB at a time until the stream has no more bytes.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte gives two hex digits, high nibble first, and masking keeps the sign bits
            // out; for example, byte 0xA3 (-93) gives 'a' then '3'.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    private static File packFile(Context context, String gameId, String name) {
        File dir = new File(gamesDir(context), gameId);
        if (!dir.isDirectory()) {
            // Creates the game folder so the returned file can be opened for writing at once.
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /** The partial zip download of a game: games/<id>/download.zip.part (folder created). */
    public static File downloadPartFile(Context context, String gameId) {
        return packFile(context, gameId, "download.zip.part");
    }

    /** The finished zip download: games/<id>/download.zip. */
    public static File downloadZipFile(Context context, String gameId) {
        return packFile(context, gameId, "download.zip");
    }

    /** The finished encrypted download: games/<id>/download.enc (its part is download.enc.part). */
    public static File downloadEncFile(Context context, String gameId) {
        return packFile(context, gameId, "download.enc");
    }

    /** The unpacked files of the installed version of a game (top level); empty when none is installed. */
    public static List<File> runtimeFiles(Context context, String gameId) {
        String version = resolveVersion(context, gameId).version;
        if (version == null) {
            return new ArrayList<>();
        }
        // listFiles returns null when the folder is missing; in that case a mutable empty list is
        // returned, the same as when no version is installed.
        File[] files = versionDir(context, gameId, version).listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** The prepared runtime is usable: it has files, and each of them is still there. */
    public static boolean verifyRuntime(Context context, String gameId, List<File> files) {
        if (files == null || files.isEmpty()) {
            return false;
        }
        // Only existence is checked, not content; one missing file fails the whole runtime.
        for (File file : files) {
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    /** The native library directory the game runtime expects; start-up diagnostics compare it. */
    public static volatile String nativeLibDir;

    /** True when the game's asset APK (gameId_assets.apk) is present and not empty. */
    public static boolean isAssetApkReady(Context context, String gameId, File assetApk) {
        // A zero-length file, or a directory at that path, counts as not ready.
        return assetApk.isFile() && assetApk.length() > 0L;
    }

    /**
     * Copies the game's boot.config out of its asset APK into dataDir, where the player reads it.
     * An existing file of the same size is kept.
     */
    public static void materializeBootConfig(Context context, String gameId, File dataDir) throws java.io.IOException {
        // The asset APK is read from files/<id>_assets.apk, not from the games folder.
        File assetApk = new File(context.getFilesDir(), gameId + "_assets.apk");
        File target = new File(dataDir, "boot.config");
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(assetApk)) {
            java.util.zip.ZipEntry entry = zip.getEntry("assets/bin/Data/boot.config");
            if (entry == null) {
                throw new java.io.FileNotFoundException("boot.config missing in " + assetApk.getAbsolutePath());
            }
            // getSize is -1 when the zip does not record the size, and then the file is always
            // copied again. Example: with an entry of 512 bytes, a 512-byte target is kept and a
            // 500-byte target is copied again.
            if (target.isFile() && entry.getSize() >= 0 && target.length() == entry.getSize()) {
                return;
            }
            // Copying to a temporary file first leaves any existing boot.config untouched until
            // the copy is complete.
            File temp = new File(dataDir, "boot.config.tmp");
            try (java.io.InputStream in = zip.getInputStream(entry);
                 java.io.OutputStream out = new java.io.FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename removes the temporary file and reports the target path.
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new java.io.IOException("Cannot write " + target.getAbsolutePath());
            }
        }
    }

    /** An immutable list holding just item. */
    public static <T> List<T> singleList(T item) {
        // The list is a Collections.singletonList, so add, remove and set throw.
        return java.util.Collections.singletonList(item);
    }
    /** Stops a runtime preparation when any of its observers asks to cancel. */
    public static void checkCancelled(CancelCheck cancel) {
        // A null check means no cancellation. CancellationException is unchecked, so it passes
        // through callers' IOException handling.
        if (cancel != null && cancel.isAnyEnabled()) {
            throw new java.util.concurrent.CancellationException("Runtime preparation cancelled");
        }
    }

    /** Mounts the assets of the installed version, reporting 0 and 100 percent around the work. */
    public static void prepareAssets(Context context, String gameId, String version, CancelCheck cancel,
            ProgressSink progress) throws IOException {
        // Progress 0 is reported before the first cancellation check, so a cancelled run stops at
        // 0 and never reports 100.
        progress.updateProgress(0);
        checkCancelled(cancel);
        // Wraps a context that is not already a ContextWrapper, because
        // DiagnosticLog.prepareAssets takes one.
        DiagnosticLog.prepareAssets(context instanceof android.content.ContextWrapper
                ? (android.content.ContextWrapper) context : new android.content.ContextWrapper(context), gameId);
        // An exception from the step above also leaves progress at 0.
        progress.updateProgress(100);
    }
}

/*
 * Static helpers for file and resource I/O and for diagnostics. They create unique temp files in
 * the app cache, map a content URI into memory read-only, copy a raw resource or a stream into a
 * file, close resources quietly, start a named thread, log a storage precheck summary and check an
 * installed package's signing certificate. copyRawResourceToFile passes its stream to
 * writeStreamToFile, and both close their streams through closeQuietly. Most failures come back as
 * null or false rather than as exceptions.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class TypefaceCompatUtil {
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * Returns null when the context has no cache directory or when none of the 100 candidate names
     * can be created.
     */
    public static File createTempFileInCache(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The names include the process and thread ids, so concurrent threads start from different
        // prefixes; for example, pid 1234 and tid 5678 give .font1234-5678-0, then -1, and so on.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile is atomic and returns false if the name already exists, so an
                // existing file is never reused; an IOException just moves on to the next index.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Maps the entire content behind the URI read-only. Returns null if the resolver gives no
     * descriptor or any IOException occurs; other exceptions propagate.
     */
    public static MappedByteBuffer mapUriReadOnly(Context context, Uri uri) {
        try {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null);
            if (descriptor == null) {
                return null;
            }
            MappedByteBuffer map;
            try {
                FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor());
                try {
                    FileChannel channel = fileInputStream.getChannel();
                    // The mapping covers bytes 0 up to the channel's current size and stays valid
                    // after the stream and descriptor are closed below.
                    map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                } catch (Throwable error) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                fileInputStream.close();
            } catch (Throwable error) {
                try {
                    descriptor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            descriptor.close();
            return map;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * The name is set before start, so the thread runs under that name from its first instruction.
     */
    public static void startNamedThread(Task task, String name) {
        Thread thread = new TaskThread(task);
        thread.setName(name);
        thread.start();
    }

    /**
     * Only writes a log entry. passed is decided by the caller, and minRequired is an estimate put
     * into the message, not a check.
     */
    public static final void logStorageCheck(Context context, String phase, String gameId, long packageSize, long othersReserved, boolean passed) {
        File gamesRoot = new File(context.getFilesDir(), "games");
        // Walk up to the nearest existing directory to report as the stat path.
        File statDir = new File(context.getFilesDir(), "games");
        while (statDir != null && !statDir.exists()) {
            statDir = statDir.getParentFile();
        }
        String statPath = statDir == null ? "" : statDir.getAbsolutePath();
        long availableStorage = MediaUtils.getAvailableStorage(context);
        long volume = MediaUtils.scaleBy4(packageSize);
        long requiredVolume = MediaUtils.scaleBy4(packageSize);
        // A negative reservation is clamped to zero so it cannot lower the estimate.
        long reserved = othersReserved;
        if (reserved < 0) {
            reserved = 0;
        }
        // 524288000 bytes (500 MiB) is always added as fixed headroom.
        long reserve = 524288000L;
        // Example: with requiredVolume 0 and reserved 0 the estimate is 524288001; with
        // requiredVolume 1000 and reserved 200 it is 524288000 + 1 + 200 + 1000 = 524289201.
        long minRequired = (requiredVolume == 0 && reserved == 0) ? 1 + reserve : reserve + 1 + reserved + requiredVolume;
        StringBuilder sb = new StringBuilder();
        sb.append(StringBuilderUtils.buildLabeledString("precheck phase=", phase, " gameId=", gameId, " passed="));
        sb.append(passed);
        sb.append(" ");
        File filesDir = context.getFilesDir();
        // A null files directory is shown as ? instead of breaking the message.
        String filesDirPath = filesDir == null ? null : filesDir.getAbsolutePath();
        if (filesDirPath == null) {
            filesDirPath = "?";
        }
        sb.append("filesDir=" + filesDirPath + " ");
        sb.append("gamesRoot=" + gamesRoot.getAbsolutePath() + " gamesRootExists=" + gamesRoot.exists() + " ");
        sb.append("statPath=" + statPath + " ");
        sb.append("available=" + availableStorage + " reserve=" + reserve + " ");
        sb.append(StringBuilderUtils.buildLabeledPair("packageSize=", packageSize, " volume=").append(volume)
                .append(" othersReserved=").append(othersReserved).append(" ").toString());
        sb.append("minRequired~=" + minRequired);
        String message = sb.toString();
        // The log level follows the caller's result: INFO when passed, WARN otherwise.
        if (passed) {
            DiagLog.log(Log.INFO, "StorageCheck", message, null);
        } else {
            DiagLog.log(Log.WARN, "StorageCheck", message, null);
        }
        // An extra warning is logged whenever the reported available space is zero, whatever
        // passed is.
        if (availableStorage == 0) {
            DiagLog.log(Log.WARN, "StorageCheck", "available=0 hint=StatFs returned zero; check statPath exists or OEM storage mount", null);
        }
    }

    // Checks that the installed com.tencent.mm package is signed with the expected certificate.
    public static boolean validateAppSignature(Activity activity) {
        boolean matched = false;
        PackageInfo packageInfo;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills in signatures. A missing
            // package or any other exception logs a warning and returns false.
            packageInfo = activity.getPackageManager().getPackageInfo("com.tencent.mm", 64);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("MicroMsg.SDK.WXMsgImplComm", "validateAppSignatureForPackage ex " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.w("MicroMsg.SDK.WXMsgImplComm", "validateAppSignatureForPackage ex " + e.getMessage());
            return false;
        }
        // Each non-null signature's hex text is lowercased and compared with the fixed certificate
        // string. Any single match makes the result true, and the loop does not stop early.
        for (Signature signature : packageInfo.signatures) {
            if (signature != null) {
                if (signature.toCharsString().toLowerCase().equals("308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499")) {
                    matched = true;
                }
            }
        }
        return matched;
    }

    /**
     * Null is ignored and an IOException from close is swallowed; unchecked exceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The raw stream is closed in finally whether writing succeeds or fails. If openRawResource
     * throws, inputStream is still null and closeQuietly skips it.
     */
    public static boolean copyRawResourceToFile(File file, Resources resources, int resourceId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resourceId);
            return writeStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Overwrites the file with the stream's contents. Returns true at end of stream, or false
     * after logging an IOException; the input stream is left open for the caller.
     */
    public static boolean writeStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed under StrictMode for the duration of the copy, and the previous
        // policy is restored in finally.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            // append=false truncates any existing content, so a failure can leave the file partly
            // written.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }
}

/*
 * Maps a kind number to a native library name and loads that library. It tries the file in the
 * app's native library folder first, then System.loadLibrary.
 */
package app.core;

import android.content.Context;
import android.util.Log;

/**
 * Loads one of the app's native libraries. The kind picks the library; kind 3 is the USB dongle
 * library "usbcm" (see AppGraph.preloadUsbNative and BleUSBDongle).
 */
public final class LibraryLoader {
    private static final String TAG = "LibraryLoader";

    /**
     * Fixed at construction. Only kind 3 names a library.
     */
    public final int kind;

    public LibraryLoader(int kind) {
        this.kind = kind;
    }

    /** Debug log line, formatted like String.format. */
    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    /** The library this loader loads. */
    public String libraryName() {
        switch (kind) {
            case 3:
                return "usbcm";
            default:
                // Any kind other than 3 throws here, and therefore also in load before anything is
                // loaded.
                throw new IllegalArgumentException("Unknown native library kind: " + kind);
        }
    }

    /**
     * Loads the library from the app's native library folder, falling back to the system search
     * path; an UnsatisfiedLinkError from the fallback reaches the caller.
     */
    public void load(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        String name = libraryName();
        String dir = context.getApplicationInfo().nativeLibraryDir;
        // mapLibraryName adds the platform prefix and suffix, so "usbcm" becomes "libusbcm.so" on
        // Android.
        java.io.File file = dir == null ? null : new java.io.File(dir, System.mapLibraryName(name));
        // A missing folder, a missing file, or a failed System.load all fall through to the search
        // path. An error from the file load is only logged.
        if (file != null && file.isFile()) {
            try {
                System.load(file.getAbsolutePath());
                log("%s was loaded normally!", name);
                return;
            } catch (UnsatisfiedLinkError e) {
                Log.w(TAG, "load from " + file + " failed: " + e.getMessage());
            }
        }
        System.loadLibrary(name);
        log("%s was loaded normally!", name);
    }
}

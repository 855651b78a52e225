/*
 * install only logs. It reads java.vm.version, lets isVmMultidexCapable choose between an info
 * line and a warning, and sets skipInstall. No dex file is extracted or loaded.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Secondary dex install at process attach. Every runtime this app supports (minSdk 21, ART) loads
 * all classes*.dex of the APK itself, so install only checks that the VM does so.
 */
public final class DexInstaller {
    /** Set once the install has run, so later attaches in the same process skip it. */
    public static volatile boolean skipInstall;

    private DexInstaller() {
    }

    /** True for VM versions from 2.1 (ART), which load secondary dex files natively. */
    public static boolean isVmMultidexCapable(String vmVersion) {
        if (vmVersion == null) {
            return false;
        }
        // For example, "2.1.0" splits into 2, 1 and 0, while "2" alone has fewer than two parts
        // and gives false.
        String[] parts = vmVersion.split("\\.");
        if (parts.length < 2) {
            return false;
        }
        try {
            int major = Integer.parseInt(parts[0].trim());
            // The minor part is cut at its first non-digit, so "1-beta" becomes 1. An empty result
            // makes parseInt throw, which gives false. So "2.1.0" and "3.0" give true, and "1.6.0"
            // gives false.
            int minor = Integer.parseInt(parts[1].replaceAll("[^0-9].*$", ""));
            return major > 2 || (major == 2 && minor >= 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void install(Context context, File sourceApk, File dataDir) {
        String vmVersion = System.getProperty("java.vm.version");
        if (isVmMultidexCapable(vmVersion)) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            // A pre-ART VM would only see the primary dex; the app requires ART.
            Log.w("MultiDex", "VM " + vmVersion + " lacks multidex support; " + sourceApk + " keeps only its primary dex (data " + dataDir + ")");
        }
        // Set on both branches, so the outcome of the check does not decide the flag.
        skipInstall = true;
    }
}

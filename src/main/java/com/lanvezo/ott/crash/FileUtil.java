/*
 * Resolves the directory for crash logs, creating folders along the way. getCrashDirPath first
 * makes sure HandlerCrash.instance exists. It then builds a base folder named after FunDevice's
 * client name, adds a crash subfolder and returns that path.
 */
package com.lanvezo.ott.crash;

import android.text.TextUtils;

import java.io.File;

import app.core.HashUtils;

public class FileUtil {
    public static String getCrashDirPath() {
        if (HandlerCrash.instance == null) {
            HandlerCrash.instance = new HandlerCrash();
        }
        HandlerCrash.instance.getClass();
        File localCrashDir;
        String str = "";
        // str is empty, so the else branch runs; mkdir there creates only the last path level and
        // fails if its parent is missing.
        if (!TextUtils.isEmpty(str)) {
            localCrashDir = new File(File.separator + FunDevice.Dev.getClientName());
            if (!localCrashDir.exists()) {
                localCrashDir.mkdirs();
            }
        } else {
            localCrashDir = new File(HashUtils.newBuilder(str).append(File.separator).append(FunDevice.Dev.getClientName()).toString());
            if (!localCrashDir.exists()) {
                localCrashDir.mkdir();
            }
        }
        StringBuilder result = HashUtils.newBuilder(localCrashDir.getPath());
        String mCrashDirPath = HashUtils.appendToString(result, File.separator, "crash");
        File tmpDir = new File(mCrashDirPath);
        if (!tmpDir.exists()) {
            // The result of mkdir is not checked here; CrashInfoWriter checks whether the
            // directory exists afterwards.
            tmpDir.mkdir();
        }
        return mCrashDirPath;
    }
}

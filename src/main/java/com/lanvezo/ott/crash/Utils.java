/*
 * Fixes debugFlag at 0; the static block builds a File for fslog.txt under external storage, which
 * creates nothing on disk.
 */
package com.lanvezo.ott.crash;

import android.os.Environment;

import java.io.File;

public class Utils {
    public static final int debugFlag;

    static {
        debugFlag = 0;
        String fsLogPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/funP2P").concat("/fslog.txt");
        new File(fsLogPath);
    }
}

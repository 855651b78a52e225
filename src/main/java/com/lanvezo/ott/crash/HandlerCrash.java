/*
 * Acts as an uncaught-exception handler: it logs the error, hands it to a CrashInfoWriter on a new
 * thread, waits six seconds and kills the process. instance is a static slot that FileUtil fills
 * on first use.
 */
package com.lanvezo.ott.crash;

import android.util.Log;

public class HandlerCrash implements Thread.UncaughtExceptionHandler {
    public static HandlerCrash instance;

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // A null throwable skips logging and writing, but the process is still ended below.
        if (e != null) {
            String mess = "HandlerError =" + e.toString();
            int logLevel = LogUtil.logLevel;
            Log.e("HandlerCrash", mess);
            try {
                new Thread(new CrashInfoWriter(this, e)).start();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        try {
            Thread.sleep(6000L);
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    public class WriteCrashInfoTask {
    }

}

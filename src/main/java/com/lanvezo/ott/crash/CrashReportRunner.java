/*
 * Runnable whose run always throws NullPointerException.
 */
package com.lanvezo.ott.crash;

public class CrashReportRunner implements Runnable {
    @Override
    public final void run() {
        throw new NullPointerException();
    }
}

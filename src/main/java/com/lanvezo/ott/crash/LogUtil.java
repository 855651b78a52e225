/*
 * Holds logLevel, fixed at 0; reading it initialises this class, which in turn initialises Utils.
 */
package com.lanvezo.ott.crash;

public class LogUtil {
    public static final int logLevel;

    static {
        logLevel = 0;
        int debugFlag = Utils.debugFlag;
    }
}

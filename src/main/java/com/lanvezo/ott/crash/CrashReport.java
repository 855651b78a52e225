/*
 * Declares an empty inner CrashReportTask class and holds no state.
 */
package com.lanvezo.ott.crash;

public class CrashReport {
    public class CrashReportTask {
    }
}

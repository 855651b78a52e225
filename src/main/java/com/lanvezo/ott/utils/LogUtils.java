/*
 * Holds a logging priority and two switch flags, while every logging method has an empty body, so
 * no call produces output. The level queries return false for any input, and setLogSwitch clears
 * both flags whatever it is passed. Both setPriority and getPriority map null to DEFAULT, so
 * getPriority never returns null even after the public field is assigned null directly.
 */
package com.lanvezo.ott.utils;

public final class LogUtils {
    /**
     * Public and writable from outside. The static block sets it to DEFAULT, and getPriority
     * guards against it later being null.
     */
    public static Priority mPriority;

    public static boolean showLog;
    public static String  TAG_ROOT = "Acme_BaseServices";
    public static boolean showDebugInfo;

    static {
        mPriority = Priority.DEFAULT;
    }

    private LogUtils() {
    }

    public static void msg(int priority, String tag, String fmt, Object... args) {
    }

    public static void debug(String tag, String fmt, Object... args) {}

    public static void error(String tag, String fmt, Object... args) {}

    public static void info(String tag, String fmt, Object... args) {}

    public static boolean isActive(int level) {
        return false;
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static void json(int priority, String tag, String jsonStr) {

    }

    /**
     * Both arguments are ignored, so showLog and showDebugInfo always end up false.
     */
    public static void setLogSwitch(boolean logSwitch, boolean logDebug) {

        showLog = false;
        showDebugInfo = false;
    }
    
    /**
     * Example: setPriority(null) stores DEFAULT, and setPriority(WARN) stores WARN.
     */
    public static void setPriority(Priority priority) {
        Priority priority1;
        if (priority != null)
            priority1 = priority;
        else
            priority1 = Priority.DEFAULT;
        mPriority = priority1;
    }

    public static void showLog(String tag, String fmt, Object... args) {}

    public static void verbose(String tag, String fmt, Object... args) {}

    public static void warn(String tag, String fmt, Object... args) {}
    
    public static Priority getPriority() {
        Priority priority = mPriority;
        if (priority == null)
            priority = Priority.DEFAULT;
        return priority;
    }



    public static void debug(String tag, Object... args) {
    }

    public static void error(String tag, Throwable t) {
    }

    public static void info(String tag, Object... args) {
    }

    public static void json(String jsonStr) {
    }

    public static void showLog(String tag, Object... args) {
    }

    public static void verbose(String tag, Object... args) {
    }

    public static void warn(String tag, Object... args) {
    }


    public static void error(String tag, Object... args) {

    }

    public static void error( Throwable tag) {

    }

    /**
     * Constants run from VERBOSE to ERROR with DEFAULT last. Nothing in this class compares them
     * or uses their ordinals.
     */
    public static enum Priority {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        DEFAULT;
    }
}

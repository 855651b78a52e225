/*
 * Static-only state with a private constructor; each of the two stages keeps a tag, a timestamp
 * and whether it has been logged.
 */
package app.core;

/** Timing of the latest lobby tab switch, stage by stage. */
public final class TabSwitchMetrics {
    public static int switchCount;
    public static String tabName;
    public static long switchStartUptime;
    public static String stageOneTag;
    public static long stageOneAt;
    public static boolean stageOneLogged;
    public static String stageTwoTag;
    public static long stageTwoAt;
    public static boolean stageTwoLogged;

    private TabSwitchMetrics() {
    }
}

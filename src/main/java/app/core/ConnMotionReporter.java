/*
 * Holds process-wide static state for an input connection and writes it to the log.
 * flushPendingMotion hands a queued connected flag to the current ConnectionSink. It clears the
 * queue only after that hand-off succeeds, so with no sink, or when setActive throws, the value
 * waits for a later flush. logStatus writes one STATUS line that combines the bound and registered
 * flags, the player 1 and player 2 readings from RemoteInputSnapshot, and process info.
 */
package app.core;

import com.mivivia.android.game.runtime.RemoteInputSnapshot;

public final class ConnMotionReporter {
    public static final ConnMotionReporter INSTANCE = new ConnMotionReporter();
    public static final GameInputCallbackStub motionTracker = new GameInputCallbackStub();
    public static final HostServiceConnection statusLogger = new HostServiceConnection();
    public static volatile boolean flushed;
    public static volatile boolean registered;
    public static ConnectionSink connection;
    public static boolean bound;

    /** True while a game host wants the input bridge; the host turns it off when it unbinds. */
    public static volatile boolean capabilityEnabled;

    /**
     * Connected flag still waiting for delivery; null means nothing is queued, and a successful
     * flush sets it back to null.
     */
    public static volatile Boolean pendingConnected;

    public static void flushPendingMotion() {
        // The volatile field is read once, so the null check and the delivered value come from the
        // same read.
        Boolean bool = pendingConnected;
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            ConnectionSink pref = connection;
            if (pref != null) {
                try {
                    pref.setActive(booleanValue);
                    // Cleared only after setActive returns; if it throws, the catch logs and the
                    // queued value remains for the next call.
                    pendingConnected = null;
                    AppUtil.logInfo("CONN_MOTION_REPORT", "connected=" + booleanValue + " flushed=true");
                } catch (Exception e) {
                    AppUtil.logError("CONN_MOTION_REPORT_FAIL", null, e, 2);
                }
            }
        }
    }

    /**
     * Reads each flag and per-player value into a local before building the text. For example,
     * reason "resume" gives "reason=resume bound=... registered=... p1(conn=... key=... hat=...
     * seq=...) p2(conn=... key=... hat=... seq=...) " followed by the process info.
     */
    public static final void logStatus(String reason) {
        boolean isBound = bound;
        boolean isRegistered = registered;
        boolean p1Connected = RemoteInputSnapshot.isPlayerConnected(1);
        int p1Key = RemoteInputSnapshot.peekUdpKeyStatus(1);
        int p1Hat = RemoteInputSnapshot.peekUdpHatStatus(1);
        int p1Seq = RemoteInputSnapshot.getSequence(1);
        boolean p2Connected = RemoteInputSnapshot.isPlayerConnected(2);
        int p2Key = RemoteInputSnapshot.peekUdpKeyStatus(2);
        int p2Hat = RemoteInputSnapshot.peekUdpHatStatus(2);
        int p2Seq = RemoteInputSnapshot.getSequence(2);
        String processInfo = AppUtil.processInfo();
        StringBuilder builder = new StringBuilder("reason=");
        builder.append(reason);
        builder.append(" bound=");
        builder.append(isBound);
        builder.append(" registered=");
        builder.append(isRegistered).append(" p1(conn=").append(p1Connected).append(" key=");
        builder.append(p1Key).append(" hat=").append(p1Hat).append(" seq=");
        builder.append(p1Seq);
        builder.append(") p2(conn=");
        builder.append(p2Connected);
        builder.append(" key=");
        builder.append(p2Key).append(" hat=").append(p2Hat).append(" seq=");
        AppUtil.logInfo("STATUS", builder.append(p2Seq).append(") ").append(processInfo).toString());
    }
}

/*
 * Process-wide singleton that starts a synchronous login through AuthSdk and reports failures back
 * to a listener. startDeviceReport is the entry point: it requires sdkInitialized, refuses to
 * start while reportInProgress is set, then resets attempt and calls startSyncLogin. Both methods
 * are synchronized on the single INSTANCE, so the flag checks and the SDK call never interleave. A
 * failed SDK call clears reportInProgress so a later startDeviceReport can run again. The
 * listener, if set, is notified on the main thread.
 */
package app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lanvezo.ott.auth.AuthSdk;

public final class BestvAuthManager {
    public static final BestvAuthManager INSTANCE;
    public Application application;
    public final ContentAdapter loginCallback;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * called into the manager.
     */
    public final Handler mainHandler;
    /**
     * Logged as attempt + 1, so the first call after startDeviceReport resets it to 0 logs
     * attempt=1.
     */
    public int attempt;
    public AuthResultListener listener;
    public InitFailure initFailure;
    public boolean sdkInitialized;
    public boolean reportInProgress;
    
    public BestvAuthManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loginCallback = new ContentAdapter(12, this);
    }
    
    /**
     * SecurityException is caught before Throwable so a blocked identifier gets its own reason,
     * "identifier_blocked", rather than the generic "sdk_call_failed".
     */
    public final synchronized void startSyncLogin() {
        DiagLog.log(4, "BesTV_Auth", "bestv_auth_sync_login_start attempt=" + (this.attempt + 1) + " hostType=0", null);
        try {
            AuthSdk.initSyncLogin(0, this.loginCallback);
        }
        catch (SecurityException ex2) {
            DiagLog.log(5, "BesTV_Auth", "initSyncLogin identifier blocked", null);
            // Cleared on failure so the duplicate-call guard in startDeviceReport does not block
            // the next try; on success the flag stays set.
            this.reportInProgress = false;
            final OperationResult failed = OperationResult.FAILED;
            final AuthResultListener callbackHolder = this.listener;
            if (callbackHolder != null) {
                // Posting is skipped when no listener is registered.
                this.mainHandler.post(new CallbackTask(-1, 0, callbackHolder, failed, "identifier_blocked"));
            }
        }
        catch (Throwable t) {
            DiagLog.log(6, "BesTV_Auth", "initSyncLogin failed", t);
            this.reportInProgress = false;
            final OperationResult failed2 = OperationResult.FAILED;
            final AuthResultListener callbackHolder2 = this.listener;
            if (callbackHolder2 != null) {
                this.mainHandler.post(new CallbackTask(-1, 0, callbackHolder2, failed2, "sdk_call_failed"));
            }
        }
    }
    
    public final synchronized void startDeviceReport() {
        // Refuses to start until AuthSdk.init has succeeded.
        if (!this.sdkInitialized) {
            DiagLog.log(6, "BesTV_Auth", "Call init() before startDeviceReport()", null);
            return;
        }
        // A second call while a report runs is logged and dropped, not queued.
        if (this.reportInProgress) {
            DiagLog.log(5, "BesTV_Auth", "Device report already in progress; ignoring duplicate call", null);
            return;
        }
        this.reportInProgress = true;
        this.attempt = 0;
        this.startSyncLogin();
    }
    
    static {
        INSTANCE = new BestvAuthManager();
    }
}

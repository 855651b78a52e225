/*
 * Links the game host control service to the static state held by ConnMotionReporter. On connect
 * it turns the binder into a ConnectionSink, stores it, registers the motion tracker callback,
 * marks the reporter registered and flushes pending motion, logging each step. On disconnect it
 * clears the connection, the registered flag and pendingConnected. Both callbacks change that
 * state while holding the ConnMotionReporter.INSTANCE lock, so the updates do not interleave with
 * other code that synchronizes on it.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class HostServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        String processInfo = AppUtil.processInfo();
        AppUtil.logInfo(
                "CONN_CONNECTED",
                "component=" + componentName + " binder=" + iBinder + " " + processInfo
        );
        synchronized (ConnMotionReporter.INSTANCE) {
            ConnectionSink sink;
            // With a null binder the connection is stored as null, the callback registration below
            // is skipped, and the reporter is still marked registered.
            if (iBinder == null) {
                sink = null;
            } else {
                IInterface localInterface = iBinder.queryLocalInterface(
                        "com.mivivia.android.core.controller.api.IGameHostControl"
                );
                // An in-process binder is used directly, a remote one through the proxy.
                sink = localInterface instanceof ConnectionSink
                        ? (ConnectionSink) localInterface
                        : new GameHostControlProxy(iBinder);
            }
            ConnMotionReporter.connection = sink;
            try {
                // The field is read back rather than using the local, so registration acts on
                // whatever connection is stored under the lock.
                ConnectionSink connection = ConnMotionReporter.connection;
                if (connection != null) {
                    connection.registerCallback(ConnMotionReporter.motionTracker);
                }
                ConnMotionReporter.registered = true;
                GameInputCallbackStub motionTracker = ConnMotionReporter.motionTracker;
                motionTracker.getClass();
                AppUtil.logInfo(
                        "CONN_REGISTER",
                        "callback=" + motionTracker
                );
                AppUtil.logInfo(
                        "BRIDGE_READY",
                        "aidl_bind=success waiting_for_virtual_pad " + AppUtil.processInfo()
                );
                Handler mainHandler = AppRuntimeState.mainHandler;
                // Pending motion is flushed only after the callback is registered and the flag is
                // set.
                ConnMotionReporter.flushPendingMotion();
                ConnMotionReporter.logStatus("after_register");
            } catch (Exception e) {
                ConnMotionReporter reporter = ConnMotionReporter.INSTANCE;
                ConnMotionReporter.registered = false;
                AppUtil.logError("CONN_REGISTER_FAIL", null, e, 2);
                AppUtil.logDebug(
                        "BRIDGE_READY",
                        "aidl_bind=fail registerCallback threw " + e.getMessage()
                );
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ConnMotionReporter.INSTANCE) {
            ConnMotionReporter.connection = null;
            ConnMotionReporter.registered = false;
            ConnMotionReporter.pendingConnected = null;
        }
        // Logging and the status report run after the lock is released.
        String processInfo = AppUtil.processInfo();
        AppUtil.logDebug(
                "CONN_DISCONNECTED",
                "component=" + componentName + " " + processInfo
        );
        ConnMotionReporter.logStatus("service_disconnected");
    }
}

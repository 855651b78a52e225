/*
 * Wraps the dongle callback. Each event goes first to the wrapped callback, if there is one, then
 * is logged under HOST_MOTION and reported to the activity by event name. A connect reports TRUE,
 * while a disconnect reports null rather than FALSE.
 */
package app.core;

import com.sylatro.usbandroidplayer.DeviceCallBackInterFace;

/**
 * Dongle callback installed by the game activity: passes every event on to the callback it
 * replaced, then reports the controller connection state to the host.
 */
public final class MotionCallbackWrapper implements DeviceCallBackInterFace {
    public final GameActivityBase activity;

    public final DeviceCallBackInterFace inner;

    public MotionCallbackWrapper(GameActivityBase activity, DeviceCallBackInterFace inner) {
        this.activity = activity;
        this.inner = inner;
    }

    @Override
    public void DevicesConnected(byte slot, byte type) {
        // inner may be null; the wrapper then only logs and reports.
        if (inner != null) {
            inner.DevicesConnected(slot, type);
        }
        AppUtil.logInfo("HOST_MOTION", "connected slot=" + slot + " type=" + type);
        // The slot and type are only logged; the host gets just the event name and a flag.
        activity.reportConnectionState("DevicesConnected", Boolean.TRUE);
    }

    @Override
    public void DeviceDisconnected(byte slot, byte type) {
        if (inner != null) {
            inner.DeviceDisconnected(slot, type);
        }
        AppUtil.logInfo("HOST_MOTION", "disconnected slot=" + slot + " type=" + type);
        // Another slot may still hold a controller, so the dongle is probed again.
        activity.reportConnectionState("DeviceDisconnected", null);
    }
}

/*
 * Wraps an optional device callback together with the hosting game activity. Each connection event
 * goes first to the wrapped callback, when one is set, and is then reported to the host as a named
 * connection state. A disconnect also schedules a UI task on the host's overlay handler 150 ms
 * later and hands that task this proxy.
 */
package app.core;

import com.sylatro.usbandroidplayer.DeviceCallBackInterFace;

final public class DeviceCallbackProxy implements DeviceCallBackInterFace {
    public final GameActivityBase host;
    public final DeviceCallBackInterFace callback;

    public DeviceCallbackProxy(GameActivityBase host, DeviceCallBackInterFace callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void DeviceDisconnected(final byte port, final byte status) {
        DeviceCallBackInterFace callback = this.callback;
        // A null wrapped callback is allowed; the host is still notified below.
        if (callback != null) callback.DeviceDisconnected(port, status);
        final GameActivityBase host = this.host;
        host.reportConnectionState("sdk_disconnected", null);
        // The task is posted with a delay rather than run inline, so it runs on the overlay
        // handler's thread after this callback returns.
        host.overlayHandler.postDelayed(new UiTaskRunnable(13, this), 150L);
    }

    @Override
    public final void DevicesConnected(byte port, byte status) {
        DeviceCallBackInterFace callback = this.callback;
        if (callback != null) callback.DevicesConnected(port, status);
        GameActivityBase host = this.host;
        // A connect always reports true, while a disconnect reports null in place of a result.
        Boolean success = true;
        host.reportConnectionState("sdk_connected", success);
    }
}

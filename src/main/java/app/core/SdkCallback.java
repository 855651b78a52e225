/*
 * Both callbacks log the event with its slot and type, then refresh the published connection
 * state, then notify the dongle listeners.
 */
package app.core;

import com.sylatro.usbandroidplayer.DeviceCallBackInterFace;

/**
 * The main process's USB dongle callback (DongleManager.sdkCallback): a controller connecting or
 * disconnecting refreshes the published controller state and tells the dongle listeners.
 */
public final class SdkCallback implements DeviceCallBackInterFace {
    public final int kind;

    public SdkCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void DevicesConnected(byte slot, byte type) {
        DongleManager.logDongleOp("sdkCallback", "connected slot=" + slot + " type=" + type);
        // The refresh comes before the dispatch, so listeners read the updated state.
        DongleManager.INSTANCE.refreshConnectionState();
        DongleManager.INSTANCE.dispatchDongleUpdate();
    }

    @Override
    public void DeviceDisconnected(byte slot, byte type) {
        DongleManager.logDongleOp("sdkCallback", "disconnected slot=" + slot + " type=" + type);
        DongleManager.INSTANCE.refreshConnectionState();
        DongleManager.INSTANCE.dispatchDongleUpdate();
    }
}

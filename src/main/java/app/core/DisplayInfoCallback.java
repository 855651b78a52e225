/*
 * Maps each display-info change to a NetworkStateMonitor state. Override types 3, 4 and 5, the
 * platform's NR values, give state 10, and every other override type gives 5.
 */
package app.core;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback
        implements TelephonyCallback.DisplayInfoListener {
    public final NetworkStateMonitor owner;

    public DisplayInfoCallback(NetworkStateMonitor monitor) {
        this.owner = monitor;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int overrideType = info.getOverrideNetworkType();
        boolean is5GNsa = overrideType == 3
                || overrideType == 4
                || overrideType == 5;
        int state = is5GNsa ? 10 : 5;
        NetworkStateMonitor.updateState(owner, state);
    }
}

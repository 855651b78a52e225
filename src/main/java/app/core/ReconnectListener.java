/*
 * Retry action that checks connectivity again each time it runs. With the network back, recreating
 * the activity reloads the screen; otherwise the dialog host shows the disconnected dialog again.
 */
package app.core;

import kotlin.Unit;

/**
 * "Retry" of the network-disconnected dialog: with the network back the screen is rebuilt so it
 * loads again; still offline, the dialog is shown again.
 */
public final class ReconnectListener implements Task {
    public final DialogHost host;
    public final ActivityHost activity;

    public ReconnectListener(DialogHost host, ActivityHost activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // A finishing activity is left alone, because recreating it or showing a dialog on it
        // would act on a screen that is going away.
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        if (NetworkMonitor.isNetworkAvailable(activity)) {
            activity.recreate();
        } else {
            host.show(activity, null, null);
        }
        return Unit.INSTANCE;
    }
}

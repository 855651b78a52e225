/*
 * Rechecks network availability on every received broadcast and passes the result to onChange. The
 * intent's own content is never read, so each delivery reports the state at that moment.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity broadcasts (before API 29): each change reports whether a network is usable now.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final Context context;
    public final EditorWriter onChange;

    public AppBroadcastReceiver(Context context, EditorWriter onChange) {
        this.context = context;
        this.onChange = onChange;
    }

    @Override
    public final void onReceive(Context received, Intent intent) {
        // Queries with the context given at construction rather than the one passed with the
        // broadcast.
        onChange.invoke(NetworkMonitor.isNetworkAvailable(this.context));
    }
}

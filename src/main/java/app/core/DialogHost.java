/*
 * Finds the screen that should show the network error dialog and hands the showing over to the UI
 * thread. show climbs the context's wrapper chain looking for an ActivityHost and falls back to
 * hostProvider when it finds none. It drops the request when there is no screen or the screen is
 * finishing. Otherwise it runs a DispatchTask2 of kind 0 that carries the code and the message.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

/**
 * Shows the network error dialog, at most one at a time. The dialog goes on the screen the
 * context belongs to, or else on the screen the provider names.
 */
public final class DialogHost {
    public final HostFactory hostProvider;
    /** The dialog shown and its screen; held weakly, so neither outlives its screen. */
    public WeakReference<TvGeneralDialog> dialogRef;
    public WeakReference<ActivityHost> activityRef;

    public DialogHost(HostFactory hostProvider) {
        this.hostProvider = hostProvider;
    }

    /** code, when given, is shown after the title; message replaces the default title. */
    public final void show(Context context, Integer code, String message) {
        ActivityHost activity = null;
        Context current = context;
        while (current != null) {
            if (current instanceof ActivityHost) {
                activity = (ActivityHost) current;
                break;
            }
            // The climb stops at a plain Activity that is not an ActivityHost, or at a context
            // that wraps nothing.
            if (current instanceof Activity || !(current instanceof ContextWrapper)) {
                break;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (activity == null) {
            activity = (ActivityHost) hostProvider.invoke();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // runOnUiThread runs the task at once when called on the UI thread and posts it from any
        // other thread, so show works from any thread.
        activity.runOnUiThread(new DispatchTask2(this, activity, code, message, 0));
    }
}

/*
 * Static helper that registers every broadcast receiver through ContextCompat with the
 * not-exported flag, so no caller can leave the flag out.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers the app's broadcast receivers: not exported, so only the system and this app's own
 * processes (the game runtime) reach them.
 */
public final class ReceiverRegistry {
    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private ReceiverRegistry() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // ContextCompat picks the platform call that fits the running API level and applies the
        // not-exported rule on each level.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}

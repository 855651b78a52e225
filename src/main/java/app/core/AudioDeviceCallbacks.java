/*
 * Static helpers that look up the system AudioManager from a Context and add or remove an
 * AudioDeviceCallback on it. Registered callbacks are delivered through the given Handler.
 */
package app.core;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioManager;
import android.os.Handler;

public abstract class AudioDeviceCallbacks {
    public static void registerCallback(Context context, AudioDeviceCallback listener, Handler handler) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        audioManager.registerAudioDeviceCallback(listener, handler);
    }

    /**
     * Pass the same listener instance that was registered.
     */
    public static void unregisterCallback(Context context, AudioDeviceCallback listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        audioManager.unregisterAudioDeviceCallback(listener);
    }
}

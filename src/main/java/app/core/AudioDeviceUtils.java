/*
 * Routes an AudioTrack to a wrapped output device, or clears routing when given null.
 */
package app.core;

import android.media.AudioTrack;

public abstract class AudioDeviceUtils {
    public static void setPreferredDevice(AudioTrack track, AudioDeviceWrapper device) {
        track.setPreferredDevice(device == null ? null : device.deviceInfo);
    }
}

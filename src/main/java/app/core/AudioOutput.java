package app.core;

import android.media.AudioDeviceInfo;

/**
 * Where decoded audio is played.
 */
public interface AudioOutput {
    /** Routes playback to device, or back to the default route when device is null. */
    void setPreferredDevice(AudioDeviceInfo device);
}

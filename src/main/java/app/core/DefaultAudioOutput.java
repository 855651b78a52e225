/*
 * Plays audio through an AudioTrack and keeps the preferred output device and the owner to tell
 * about route changes. Choosing a device is handed to AudioDeviceHelper together with this output.
 */
package app.core;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

/**
 * Audio output over an AudioTrack. The preferred device is kept (deviceWrapper) so a track
 * created later gets it too, and the capabilities owner is told about route changes.
 */
public final class DefaultAudioOutput implements AudioOutput {
    public AudioDeviceWrapper deviceWrapper;
    public AudioOwner owner;
    public AudioTrack track;

    public DefaultAudioOutput(AudioOwner owner) {
        this.owner = owner;
    }

    @Override
    public void setPreferredDevice(AudioDeviceInfo device) {
        AudioDeviceHelper.applyDevice(this, device);
    }
}

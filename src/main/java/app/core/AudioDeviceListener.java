/*
 * Keeps an AudioOwner's audio capabilities current as output devices come and go. After every add
 * or remove event it recomputes them from the owner's context, attributes and routed device, and
 * passes the result to onCapabilitiesChanged.
 */
package app.core;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public final class AudioDeviceListener extends AudioDeviceCallback {
    public final AudioOwner owner;

    public AudioDeviceListener(AudioOwner audioOwner) {
        this.owner = audioOwner;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        AudioOwner audioOwner = this.owner;
        audioOwner.onCapabilitiesChanged(AudioOwner.resolveCapabilities(audioOwner.context, audioOwner.attributes, audioOwner.routedDevice));
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        // If the routed device is among those removed, the owner's reference is cleared first, so
        // the recomputed capabilities no longer reflect a device that is gone.
        AudioDeviceInfo routedDevice = this.owner.routedDevice;
        for (AudioDeviceInfo info : removedDevices) {
            if (ArraySearch.isSameDevice(info, routedDevice)) {
                this.owner.routedDevice = null;
                break;
            }
        }
        AudioOwner audioOwner = this.owner;
        audioOwner.onCapabilitiesChanged(AudioOwner.resolveCapabilities(audioOwner.context, audioOwner.attributes, audioOwner.routedDevice));
    }
}

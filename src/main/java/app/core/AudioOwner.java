/*
 * Tracks which output device audio goes to and what that device can play. onDeviceChanged records
 * a new route and derives its capabilities through resolveCapabilities, then hands them to
 * onCapabilitiesChanged, which stores them and notifies the listener. routedDevice and
 * capabilities are compared on every call, so repeated reports of the same device or identical
 * capabilities produce no callback. The first capabilities always reach the listener because none
 * are stored yet.
 */
package app.core;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;

import com.google.common.collect.ImmutableList;

import java.util.Collections;

/**
 * Keeps the audio output's capabilities current: what the routed device (or the default route)
 * can play directly for the given audio attributes. The listener hears each change.
 */
public final class AudioOwner {
    /** Told when the capabilities change. */
    public interface Listener {
        void onAudioCapabilitiesChanged(SettingsReader capabilities);
    }

    public final Context context;
    public final androidx.media3.common.AudioAttributes attributes;
    public final Listener listener;
    public AudioDeviceInfo routedDevice;
    public SettingsReader capabilities;

    public AudioOwner(Context context, androidx.media3.common.AudioAttributes attributes, Listener listener) {
        // Keeping the application context means the owner does not hold the caller's activity
        // alive.
        this.context = context.getApplicationContext();
        this.attributes = attributes;
        this.listener = listener;
    }

    /** Playback is now routed to device (null for the default route); capabilities follow it. */
    public void onDeviceChanged(AudioDeviceInfo device) {
        // The same reference (including both null) or the same device id counts as no change. A
        // switch between null and a device always goes on.
        if (this.routedDevice == device
                || (this.routedDevice != null && device != null && this.routedDevice.getId() == device.getId())) {
            return;
        }
        this.routedDevice = device;
        onCapabilitiesChanged(resolveCapabilities(this.context, this.attributes, device));
    }

    /** Stores new capabilities and tells the listener, unless nothing changed. */
    public void onCapabilitiesChanged(SettingsReader newCapabilities) {
        SettingsReader old = this.capabilities;
        // Equality is judged only on maxChannelCount and the per-encoding formats. When old is
        // null, the new value is always stored and announced.
        if (old != null && old.maxChannelCount == newCapabilities.maxChannelCount
                && sameFormats(old, newCapabilities)) {
            return;
        }
        this.capabilities = newCapabilities;
        if (this.listener != null) {
            this.listener.onAudioCapabilitiesChanged(newCapabilities);
        }
    }

    private static boolean sameFormats(SettingsReader a, SettingsReader b) {
        // Maps of different size differ. Otherwise every encoding in a must be present in b with
        // an equal value, and with equal sizes that means both hold the same keys.
        if (a.formatsByEncoding.size() != b.formatsByEncoding.size()) {
            return false;
        }
        for (int i = 0; i < a.formatsByEncoding.size(); i++) {
            int encoding = a.formatsByEncoding.keyAt(i);
            EncodedAudioFormats other = b.formatsByEncoding.get(encoding);
            if (other == null || !other.equals(a.formatsByEncoding.valueAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * From API 33 the platform lists the formats it can play directly for the attributes; before
     * that only 16-bit stereo PCM is assumed.
     */
    public static SettingsReader resolveCapabilities(Context context, androidx.media3.common.AudioAttributes attributes, AudioDeviceInfo routedDevice) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 33 && audioManager != null) {
            return AudioProfileQuery.queryProfiles(audioManager, attributes);
        }
        return new SettingsReader(ImmutableList.of(new EncodedAudioFormats(AudioFormat.ENCODING_PCM_16BIT,
                Collections.singleton(AudioFormat.CHANNEL_OUT_STEREO))));
    }
}

package app.core;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioProfile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;

import com.google.common.primitives.Ints;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A utility class for querying {@link AudioProfile} information.
 */
public abstract class AudioProfileQuery {
    /**
     * Collects the encodings that can be played directly for the specified {@link androidx.media3.common.AudioAttributes},
     * together with their channel masks.
     *
     * @param am the AudioManager from the context
     * @param request the audio attributes to query the formats for
     * @return the supported {@link EncodedAudioFormats}, wrapped in a {@link SettingsReader}
     */
    public static SettingsReader queryProfiles(@NonNull AudioManager am, @NonNull androidx.media3.common.AudioAttributes request) {
        // getDirectProfilesForAttributes and getAudioDevicesForAttributes exist from API 33.
        List<AudioProfile> directProfiles =
                am.getDirectProfilesForAttributes((AudioAttributes) request.getAudioAttributesV21().audioAttributes);
        HashMap<Integer, Set<Integer>> formatToChannels = new HashMap<>();
        // 16-bit PCM in stereo is always listed
        formatToChannels.put(AudioFormat.ENCODING_PCM_16BIT,
                new HashSet<>(Ints.asList(AudioFormat.CHANNEL_OUT_STEREO)));
        for (int i = 0; i < directProfiles.size(); i++) {
            AudioProfile profile = directProfiles.get(i);
            // Profiles carried inside IEC 61937 encapsulation are skipped; only plain formats are
            // collected.
            if (profile.getEncapsulationType() == AudioProfile.AUDIO_ENCAPSULATION_TYPE_IEC61937) {
                continue;
            }
            int format = profile.getFormat();
            // Formats that neither check recognises are dropped.
            if (Util.isEncodingHighResolutionPcm(format) || SettingsReader.knownEncodings.containsKey(format)) {
                // Several profiles with the same format merge their channel masks into one set, so
                // duplicates collapse.
                if (formatToChannels.containsKey(format)) {
                    Set<Integer> formatSpecificChannels = formatToChannels.get(format);
                    formatSpecificChannels.addAll(Ints.asList(profile.getChannelMasks()));
                } else {
                    formatToChannels.put(format,
                            new HashSet<>(Ints.asList(profile.getChannelMasks())));
                }
            }
        }
        // The array starts at 4 slots and grows through expandedCapacity when the fifth entry
        // arrives.
        Checks.checkNonnegative(4, "initialCapacity");
        Object[] formatProviders = new Object[4];
        int count = 0;
        Set<Map.Entry<Integer, Set<Integer>>> entrySet = formatToChannels.entrySet();
        // Entries come out in HashMap order, so the result's order is not defined.
        for (Map.Entry<Integer, Set<Integer>> entry : entrySet) {
            Integer formatKey = entry.getKey();
            Set<Integer> channels = entry.getValue();
            EncodedAudioFormats provider =
                    new EncodedAudioFormats(formatKey, channels);
            // Grow the backing array when it is full
            if (formatProviders.length < count + 1) {
                formatProviders = Arrays.copyOf(formatProviders,
                        CapacityUtil.expandedCapacity(formatProviders.length, count + 1));
            }
            formatProviders[count] = provider;
            count++;
        }
        // Only the first count slots of the array are used.
        return new SettingsReader(EmptyDataHolder.fromArray(count, formatProviders));
    }

    /**
     * Queries the {@link AudioDeviceInfo} used for the specified request and wraps it as an
     * {@link AudioDeviceWrapper}.
     *
     * @param am the AudioManager from the context
     * @param request the audio attributes to query the AudioDevices for
     * @return the first AudioDeviceWrapper for playback, or null if none is known
     */
    @Nullable
    public static AudioDeviceWrapper queryDevice(@NonNull AudioManager am, @NonNull androidx.media3.common.AudioAttributes request) {
        List<AudioDeviceInfo> audioDevices;
        try {
            audioDevices =
                    am.getAudioDevicesForAttributes((AudioAttributes) request.getAudioAttributesV21().audioAttributes);
        } catch (RuntimeException e) {
            // A failing query means no device is known
            return null;
        }
        // Only the first device returned is wrapped; an empty list yields null.
        if (audioDevices.isEmpty()) {
            return null;
        }
        return new AudioDeviceWrapper(Log2.toDeviceInfo(audioDevices.get(0)));
    }
}

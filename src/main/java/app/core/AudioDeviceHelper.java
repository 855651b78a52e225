/*
 * Points an audio output at a device, or at no device, and pushes the choice to each place that
 * uses it. The output is cast to DefaultAudioOutput, so any other AudioOutput fails with
 * ClassCastException. The wrapper is stored before the track is updated, because the track call
 * reads it back from the output.
 */
package app.core;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

public abstract class AudioDeviceHelper {
  public static void applyDevice(AudioOutput audioOutput, Object obj) {
    AudioDeviceInfo deviceInfo = Log2.toDeviceInfo(obj);
    DefaultAudioOutput defaultAudioOutput = (DefaultAudioOutput) audioOutput;
    AudioDeviceWrapper audioDeviceWrapper = null;
    // A null device leaves the wrapper null, which clears the preference.
    if (deviceInfo != null) {
      defaultAudioOutput.getClass();
      audioDeviceWrapper = new AudioDeviceWrapper(deviceInfo);
    }
    defaultAudioOutput.deviceWrapper = audioDeviceWrapper;
    AudioOwner audioOwner = defaultAudioOutput.owner;
    if (audioOwner != null) {
      audioOwner.onDeviceChanged(deviceInfo);
    }
    AudioTrack audioTrack = defaultAudioOutput.track;
    if (audioTrack != null) {
      AudioDeviceUtils.setPreferredDevice(audioTrack, defaultAudioOutput.deviceWrapper);
    }
  }
}

/*
 * Decides whether audio goes to a Bluetooth device by comparing device types with a list of
 * Bluetooth type constants. hasBluetoothAudioDevice takes either the single wrapped device or
 * every device the AudioManager returns for flag 2. It then tests each device's type against the
 * list that buildBluetoothDeviceTypes builds on every call. The list grows with LE Audio types as
 * the SDK level read from ArraySearch.SDK_INT rises.
 */
package app.core;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

/**
 * Audio route control utility class.
 */
public abstract class AudioRouteHelper {

    private static ImmutableList buildBluetoothDeviceTypes() {
        ImmutableListBuilder builder = new ImmutableListBuilder();
        Integer[] classicTypes = {AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO};
        ArrayChecks.checkElementsNotNull(2, classicTypes);
        // Appends two items by hand: it grows the backing array, copies both into contents at the
        // current size, and only then bumps size, so a later add lands after them.
        builder.ensureCapacity(builder.size + 2);
        System.arraycopy(classicTypes, 0, builder.contents, builder.size, 2);
        builder.size += 2;
        int sdkInt = ArraySearch.SDK_INT;
        // At level 31 or higher the list holds four types, and at 33 or higher five, adding
        // broadcast.
        if (sdkInt >= 31) {
            Integer[] bleTypes = {AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_BLE_SPEAKER};
            ArrayChecks.checkElementsNotNull(2, bleTypes);
            builder.ensureCapacity(builder.size + 2);
            System.arraycopy(bleTypes, 0, builder.contents, builder.size, 2);
            builder.size += 2;
        }
        if (sdkInt >= 33) {
            builder.add(AudioDeviceInfo.TYPE_BLE_BROADCAST);
        }
        return builder.build();
    }

    /**
     * Returns whether the given device, or any connected output device if it is {@code null},
     * is a Bluetooth audio device.
     */
    public static boolean hasBluetoothAudioDevice(AudioManager audioManager, AudioDeviceWrapper audioDevice) {
        AudioDeviceInfo[] devices = null;
        if (audioDevice == null) {
            devices = audioManager.getDevices(2);
        } else {
            devices = new AudioDeviceInfo[] {audioDevice.deviceInfo};
        }
        // Rebuilt on each call rather than cached, so the SDK checks run every time.
        ImmutableCollection deviceTypes = buildBluetoothDeviceTypes();
        // An empty device array skips the loop and yields false.
        for (int i = 0; i < devices.length; i++) {
            if (deviceTypes.contains(devices[i].getType())) {
                return true;
            }
        }
        return false;
    }

}

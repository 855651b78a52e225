/*
 * Static helper that forwards a spatialization behavior value to an AudioAttributes.Builder.
 */
package app.core;

import android.media.AudioAttributes;

public abstract class AudioAttributesApi32 {
    public static void setSpatializationBehavior(AudioAttributes.Builder builder, int i) {
        builder.setSpatializationBehavior(i);
    }
}

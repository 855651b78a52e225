/*
 * Static pass-through that sets the allowed capture policy on an AudioAttributes builder.
 */
package app.core;

import android.media.AudioAttributes;

public abstract class AudioAttributesCompat
{
    public static void setAllowedCapturePolicy(final AudioAttributes.Builder builder, final int allowedCapturePolicy) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }
}

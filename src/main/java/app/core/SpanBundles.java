/*
 * Turns one span into a Bundle under short keys. Range and flags are read from the Spanned text,
 * while the type and params come from the caller.
 */
package app.core;

import android.os.Bundle;
import android.text.Spanned;

/**
 * Bundle form of one span of a cue's text: its range, flags, type code and the span's own
 * parameters.
 */
public final class SpanBundles {
    /**
     * Integer.toString in radix 36 turns 0 to 4 into the one-character keys "0" to "4".
     */
    public static final String KEY_START = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_END = Integer.toString(1, Character.MAX_RADIX);
    public static final String KEY_FLAGS = Integer.toString(2, Character.MAX_RADIX);
    public static final String KEY_TYPE = Integer.toString(3, Character.MAX_RADIX);
    public static final String KEY_PARAMS = Integer.toString(4, Character.MAX_RADIX);

    private SpanBundles() {
    }

    /** Bundles span's range and flags within text, with type and params (params may be null). */
    public static Bundle bundleSpan(Spanned text, Object span, int type, Bundle params) {
        Bundle bundle = new Bundle();
        // A span that is not attached to text yields −1 for its start and end and 0 for its flags.
        bundle.putInt(KEY_START, text.getSpanStart(span));
        bundle.putInt(KEY_END, text.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, text.getSpanFlags(span));
        bundle.putInt(KEY_TYPE, type);
        if (params != null) {
            // When params is null the key is left out, so a reader finds no bundle under it.
            bundle.putBundle(KEY_PARAMS, params);
        }
        return bundle;
    }
}

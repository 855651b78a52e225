/*
 * A static holder of one shared typeface; the private constructor keeps it from being
 * instantiated.
 */
package app.core;

import android.graphics.Typeface;

/**
 * Typeface of the ranking numbers (medium weight sans-serif), created once on first use.
 */
public final class FontProvider {
    public static final SynchronizedLazy numberTypeface =
            new SynchronizedLazy(() -> Typeface.create("sans-serif-medium", Typeface.NORMAL));

    private FontProvider() {
    }
}

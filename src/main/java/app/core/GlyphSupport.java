/*
 * Wraps Paint.hasGlyph to test whether a paint can render a given text.
 */
package app.core;

import android.graphics.Paint;

public abstract class GlyphSupport {
    public static boolean hasGlyph(Paint paint, String text) {
        return paint.hasGlyph(text);
    }
}

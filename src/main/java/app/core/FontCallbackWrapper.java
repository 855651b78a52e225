/*
 * Wraps another ShadowChrome and forwards both callbacks to it. On a typeface change it first
 * applies the new typeface to the held TextPaint through the FontLoader, then notifies the
 * delegate; color changes pass straight through.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends ShadowChrome {
    public final FontLoader paintApplier;
    public final Context context;
    public final TextPaint paint;
    public final ShadowChrome delegate;

    public FontCallbackWrapper(FontLoader paintApplier, Context context, TextPaint paint, ShadowChrome shadowChrome) {
        this.paintApplier = paintApplier;
        this.context = context;
        this.paint = paint;
        this.delegate = shadowChrome;
    }

    @Override
    public final void onColorChanged(int i) {
        this.delegate.onColorChanged(i);
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface, boolean fake) {
        // The paint is updated before the delegate is told, so the delegate runs after the paint
        // holds the new typeface.
        this.paintApplier.applyToPaint(this.context, this.paint, typeface);
        this.delegate.onTypefaceChanged(typeface, fake);
    }
}

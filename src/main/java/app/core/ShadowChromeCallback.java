/*
 * Forwards font and colour changes to a material TextDrawableHelper. It marks the helper's text
 * size dirty and, if the drawable held in the helper's weak delegate reference still exists,
 * invalidates it so it redraws.
 */
package app.core;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.google.android.material.internal.TextDrawableHelper;

import java.lang.ref.WeakReference;

public final class ShadowChromeCallback extends ShadowChrome {
    public final TextDrawableHelper state;

    public ShadowChromeCallback(TextDrawableHelper state) {
        this.state = state;
    }

    @Override
    public final void onColorChanged(int i) {
        TextDrawableHelper state = this.state;
        state.setTextSizeDirty(true);
        // The drawable is held weakly (in the helper's private delegate field). If it has been
        // collected, only the dirty flag is set.
        Drawable drawable = (Drawable) HiddenAccess.<WeakReference>get(TextDrawableHelper.class, state, "delegate").get();
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface, boolean synchronous) {
        // A synchronous typeface change does nothing here; only asynchronous loads mark the text
        // dirty and invalidate the drawable.
        if (!synchronous) {
            TextDrawableHelper state = this.state;
            state.setTextSizeDirty(true);
            Drawable drawable = (Drawable) HiddenAccess.<WeakReference>get(TextDrawableHelper.class, state, "delegate").get();
            if (drawable != null) {
                drawable.invalidateSelf();
            }
        }
    }
}

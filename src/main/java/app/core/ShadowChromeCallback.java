package app.core;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Keeps the shared text layout in step with color and typeface changes by marking it dirty and
 * redrawing its drawable.
 */
public final class ShadowChromeCallback extends ShadowChrome {
    public final TextLayoutState state;

    public ShadowChromeCallback(TextLayoutState state) {
        this.state = state;
    }

    @Override
    public final void onColorChanged(int i) {
        TextLayoutState state = this.state;
        state.dirty = true;
        // The drawable is held weakly. If it has been collected, only the dirty flag is set.
        Drawable drawable = (LabelDrawable) ((WeakReference) state.targetRef).get();
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface, boolean synchronous) {
        // Only a typeface delivered asynchronously marks the layout dirty and redraws.
        if (!synchronous) {
            TextLayoutState state = this.state;
            state.dirty = true;
            Drawable drawable = (LabelDrawable) ((WeakReference) state.targetRef).get();
            if (drawable != null) {
                drawable.invalidateSelf();
            }
        }
    }
}

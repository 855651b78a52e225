/*
 * Drawable constant state that holds one GifFrameLoader, so every FrameDrawable created from it
 * works from the same loader.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableState extends Drawable.ConstantState {
    public final GifFrameLoader loader;

    public DrawableState(GifFrameLoader gifFrameLoader) {
        this.loader = gifFrameLoader;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable() {
        return new FrameDrawable(this);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public Drawable newDrawable(Resources resources) {
        // The Resources argument is ignored, so this behaves like the no-argument overload.
        return new FrameDrawable(this);
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public int getChangingConfigurations() {
        // Reports no configuration-dependent changes, by returning zero.
        return 0;
    }
}

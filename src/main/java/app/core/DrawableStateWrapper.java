package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Every drawable made from this state is the wrapped state's drawable placed inside a fresh o5.
 */
public final class DrawableStateWrapper extends Drawable.ConstantState {
    public final Drawable.ConstantState wrappedState;

    public DrawableStateWrapper(Drawable.ConstantState constantState) {
        this.wrappedState = constantState;
    }

    /**
     * Theming and configuration checks are passed straight to the wrapped state.
     */
    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        return this.wrappedState.canApplyTheme();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return this.wrappedState.getChangingConfigurations();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        // Each call builds a new o5, so no two drawables from this state share a wrapper.
        o5 wrapper = new o5(null, 0);
        Drawable newDrawable = this.wrappedState.newDrawable();
        wrapper.a = newDrawable;
        newDrawable.setCallback(wrapper.g);
        return wrapper;
    }

    /**
     * Same as the no-argument form, but the resources go to the wrapped state.
     */
    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        o5 wrapper = new o5(null, 0);
        Drawable newDrawable = this.wrappedState.newDrawable(resources);
        wrapper.a = newDrawable;
        newDrawable.setCallback(wrapper.g);
        return wrapper;
    }

    /**
     * Same again, with both resources and theme passed to the wrapped state.
     */
    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        o5 wrapper = new o5(null, 0);
        Drawable newDrawable = this.wrappedState.newDrawable(resources, theme);
        wrapper.a = newDrawable;
        newDrawable.setCallback(wrapper.g);
        return wrapper;
    }
}

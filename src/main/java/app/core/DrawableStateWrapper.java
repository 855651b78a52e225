/*
 * Supplies drawables for a Drawable.ConstantState by forwarding theme and configuration queries to
 * the wrapped state and building each drawable through HiddenAccess, which names the fields as
 * strings. Each newDrawable overload follows the same order: create the wrapper through its
 * no-argument constructor, get a drawable from the wrapped state, store that drawable as the
 * wrapper's delegate, then give the drawable the wrapper's callback. The overloads differ only in
 * whether resources, and also a theme, are passed on to the wrapped state.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Every drawable made from this state is the wrapped state's drawable placed inside a fresh AnimatedVectorDrawableCompat
 * (whose constructor, delegate and callback fields are package-private).
 */
public final class DrawableStateWrapper extends Drawable.ConstantState {
    /**
     * Source of every inner drawable and of the answers to canApplyTheme and
     * getChangingConfigurations; it is final, so it stays the same for the life of this state.
     */
    public final Drawable.ConstantState wrappedState;

    public DrawableStateWrapper(Drawable.ConstantState constantState) {
        this.wrappedState = constantState;
    }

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
        // Each call builds a new wrapper, so no two drawables from this state share a wrapper.
        AnimatedVectorDrawableCompat wrapper = HiddenAccess.create(AnimatedVectorDrawableCompat.class, new Class<?>[0]);
        Drawable newDrawable = this.wrappedState.newDrawable();
        // The delegate field is declared on the superclass of AnimatedVectorDrawableCompat, so the
        // lookup starts there rather than on the class itself.
        HiddenAccess.set(AnimatedVectorDrawableCompat.class.getSuperclass(), wrapper, "mDelegateDrawable", newDrawable);
        // Gives the inner drawable the callback object the wrapper already holds, so its
        // invalidate and schedule requests go to that callback.
        newDrawable.setCallback(HiddenAccess.<Drawable.Callback>get(AnimatedVectorDrawableCompat.class, wrapper, "mCallback"));
        return wrapper;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        AnimatedVectorDrawableCompat wrapper = HiddenAccess.create(AnimatedVectorDrawableCompat.class, new Class<?>[0]);
        Drawable newDrawable = this.wrappedState.newDrawable(resources);
        HiddenAccess.set(AnimatedVectorDrawableCompat.class.getSuperclass(), wrapper, "mDelegateDrawable", newDrawable);
        newDrawable.setCallback(HiddenAccess.<Drawable.Callback>get(AnimatedVectorDrawableCompat.class, wrapper, "mCallback"));
        return wrapper;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        AnimatedVectorDrawableCompat wrapper = HiddenAccess.create(AnimatedVectorDrawableCompat.class, new Class<?>[0]);
        Drawable newDrawable = this.wrappedState.newDrawable(resources, theme);
        HiddenAccess.set(AnimatedVectorDrawableCompat.class.getSuperclass(), wrapper, "mDelegateDrawable", newDrawable);
        newDrawable.setCallback(HiddenAccess.<Drawable.Callback>get(AnimatedVectorDrawableCompat.class, wrapper, "mCallback"));
        return wrapper;
    }
}

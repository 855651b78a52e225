/*
 * Forwards animation settings to a view's property animator through a weak reference, so holding
 * this object does not keep the view alive; each call does nothing once the view is collected.
 */
package app.core;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorHolder {
    public final WeakReference viewRef;

    public ViewAnimatorHolder(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * Each method fetches the view again, because it may be collected between calls.
     */
    public final void setAlpha(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
    }

    public final void cancelAnimation() {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration2(long value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(value);
        }
    }

    public final void setListener2(AnimationListener listener) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                // A null listener clears any earlier one; otherwise the listener is wrapped
                // together with the view in AnimatorListenerAdapter2.
                view.animate().setListener(new AnimatorListenerAdapter2(listener, view));
            } else {
                view.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float value) {
        View view = (View)this.viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
    }
}

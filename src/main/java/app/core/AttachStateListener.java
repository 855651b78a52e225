/*
 * Cleans up a cascading menu when its anchor view is detached. target is always cast to
 * CascadingMenuPopup, and its stored tree observer and layout listener are used for the removal.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Attach listener of a cascading menu's anchor (kind 0): when the anchor leaves its window, the
 * menu's layout listener is taken off the view tree and this listener off the anchor.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        CascadingMenuPopup popup = (CascadingMenuPopup) this.target;
        ViewTreeObserver observer = popup.treeObserver;
        if (observer != null) {
            // ViewTreeObserver throws on calls once it is no longer alive. The anchor's current
            // observer replaces it and is stored back on the popup before the listener is removed.
            if (!observer.isAlive()) {
                observer = view.getViewTreeObserver();
                popup.treeObserver = observer;
            }
            observer.removeGlobalOnLayoutListener(popup.globalLayoutListener);
        }
        // Removing itself makes the cleanup run once; a later reattach gets no listener from here.
        view.removeOnAttachStateChangeListener(this);
    }
}

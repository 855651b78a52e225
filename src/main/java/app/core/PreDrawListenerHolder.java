/*
 * Immutable bundle of a view, its pre-draw listener and a PreDrawCallback, exposed as a
 * PreDrawRegistration.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListenerHolder implements PreDrawRegistration {

    public final View view;
    public final ViewTreeObserver.OnPreDrawListener listener;
    public final PreDrawCallback tracker;

    public PreDrawListenerHolder(View view, ViewTreeObserver.OnPreDrawListener onPreDrawListener, PreDrawCallback preDrawCallback) {
        // A null view fails with NullPointerException; the listener and callback are stored even
        // when null.
        view.getClass();
        this.view = view;
        this.listener = onPreDrawListener;
        this.tracker = preDrawCallback;
    }
}

/*
 * Adapts a Window.Callback to KeyInterceptor: each key event goes to the callback's
 * dispatchKeyEvent, whose result reports whether it was handled.
 */
package app.core;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyInterceptor {
    public final android.view.Window.Callback delegate;

    public KeyEventForwarder(android.view.Window.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onKey(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }
}

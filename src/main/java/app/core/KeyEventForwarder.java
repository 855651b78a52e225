package app.core;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyInterceptor {
    public final KeyEventHandler delegate;

    public KeyEventForwarder(KeyEventHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // The delegate's result decides whether the event counts as consumed.
        return delegate.dispatchKeyEvent(event);
    }
}

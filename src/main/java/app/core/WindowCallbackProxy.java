/*
 * Intercepts a window's callback so that user input can be noticed without changing how the window
 * behaves. Key, touch, trackball and generic motion dispatches first run onInput and then hand the
 * same event to the delegate, returning its answer. Every other callback is forwarded untouched.
 * The proxy holds no state beyond the two final references set at construction.
 */
package app.core;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;

/**
 * Wraps a window's callback: every call goes to the original, and each key, touch or trackball
 * event first runs onInput (which keeps the device awake while the user plays).
 */
public final class WindowCallbackProxy implements Window.Callback {
    /**
     * Receives every call made on this proxy, and its return values are passed back unchanged.
     */
    public final Window.Callback delegate;
    /**
     * Invoked once per observed input event, on the thread that dispatches it, before the delegate
     * sees the event.
     */
    public final Task onInput;

    public WindowCallbackProxy(Window.Callback delegate, Task onInput) {
        this.delegate = delegate;
        this.onInput = onInput;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Running first means onInput fires even when the delegate consumes or ignores the event;
        // an exception thrown here would keep the event from the delegate.
        onInput.invoke();
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut key events are passed on without running onInput.
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onInput.invoke();
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        onInput.invoke();
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Generic motion events, such as joystick axes or hover, count as input too.
        onInput.invoke();
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // From here on each callback only forwards to the delegate, so menus, panels, focus and
        // action modes work as with the original callback.
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }
}

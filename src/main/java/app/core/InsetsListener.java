/*
 * A single-method contract, so a lambda can act as the listener.
 */
package app.core;

import android.view.View;

/**
 * Receives a view's window insets and returns the insets left after it applied what it uses.
 */
public interface InsetsListener {
    ControllerState onApplyWindowInsets(View view, ControllerState insets);
}

/*
 * Contract for a dialog exposing its target view, key dispatch and attachment.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public interface DialogHolder {
    View getTargetView();
    boolean dispatchKeyEvent(KeyEvent event);
    boolean isAttached();
}

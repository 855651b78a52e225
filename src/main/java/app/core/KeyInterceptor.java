/*
 * Single-method callback that receives a key event and returns a boolean result.
 */
package app.core;

import android.view.KeyEvent;

public interface KeyInterceptor {
    boolean onKey(KeyEvent keyEvent);
}

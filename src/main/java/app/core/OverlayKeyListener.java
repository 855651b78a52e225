/*
 * Forwards every key event to the preview controller and returns its result, so true tells the
 * view the key was consumed. Neither keyCode nor kind is consulted; the event alone decides.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

/** Kind 3: keys reaching the preview overlay root go through the preview's key handling. */
public final class OverlayKeyListener implements View.OnKeyListener {
    public final int kind;
    public final FullscreenPreviewController controller;

    public OverlayKeyListener(int kind, FullscreenPreviewController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return controller.handleKeyEvent(event);
    }
}

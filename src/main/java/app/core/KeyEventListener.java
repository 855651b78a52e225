/*
 * Key listener that turns D-pad up and down into scroll requests of a fixed pixel step and passes
 * every other key on.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad up and down on a privacy consent button (0 Agree, 1 Exit) scroll the policy page by
 * scrollStep pixels instead of moving focus.
 */
public final class KeyEventListener implements View.OnKeyListener {
    public final DataHolder binding;
    public final SwitchFunction scroller;
    public final int scrollStep;
    public final int button;

    public KeyEventListener(DataHolder binding, SwitchFunction scroller, int scrollStep, int button) {
        this.binding = binding;
        this.scroller = scroller;
        this.scrollStep = scrollStep;
        this.button = button;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning false for other keys lets the framework handle them, so left, right and OK
        // still move focus or click.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        // Both the down and the up of the key are consumed; the page scrolls once, on down.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up scrolls by the negated step, e.g. step 120 gives -120 for up and 120 for down.
            scroller.invoke(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -scrollStep : scrollStep);
        }
        return true;
    }
}

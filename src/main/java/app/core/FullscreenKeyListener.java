/*
 * One listener class serves several views. The type of target depends on kind and is cast on each
 * key press, so a mismatched pair throws ClassCastException.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener; kind picks the target. Kind 1: the decline button of a two-button dialog row
 * (target FocusNeighbors) keeps focus except toward the confirm button on the left. Kind 4: a
 * lobby tab title (target LobbyTabFocusController) hands D-pad down to the page. Kind 6: a topic
 * header view (target ToolbarMemberView) keeps D-pad up and hands D-pad down to the game grid.
 */
public final class FullscreenKeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public FullscreenKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events, repeats included, are handled; key releases are never consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (kind) {
            case 1:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Consuming these keys keeps focus on the decline button.
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // The result of requestFocus decides: if the left view cannot take focus,
                        // the key is not consumed.
                        return ((FocusNeighbors) target).leftView.requestFocus();
                    default:
                        return false;
                }
            case 4:
                return keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && ((LobbyTabFocusController) target).requestTabFocus("tabKeyListener");
            case 6:
                // && binds tighter than ||, so UP is always consumed and DOWN is consumed only
                // when the function returns true.
                return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && (Boolean) ((kotlin.jvm.functions.Function0) ((ToolbarMemberView) target).avatarView).invoke();
            default:
                // An unknown kind is reported and the key is left unconsumed.
                ErrorReporter.reportUnexpected();
                return false;
        }
    }
}

/*
 * Key listener that holds D-pad focus on a view by consuming arrow key-down events, and lets right
 * presses hand focus to a chosen view. Up, down and left (key codes 19–21) are consumed on key
 * down, and right (22) either moves focus or is swallowed depending on allowRight. Mode 0 targets
 * a FocusNeighbors' rightView and moves only when allowRight is false. Any other mode targets a
 * MultiStateHolder's extra button and moves only when allowRight is true.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;

public final class DpadFocusKeyListener implements View.OnKeyListener {
    public final boolean allowRight;
    public final int keyMode;
    public final Object target;

    public DpadFocusKeyListener(int i, Object obj, boolean z) {
        this.keyMode = i;
        this.allowRight = z;
        this.target = obj;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int mode = this.keyMode;
        Object obj = this.target;
        boolean allowRight = this.allowRight;
        switch (mode) {
            case 0:
                FocusNeighbors neighbors = (FocusNeighbors) obj;
                // Only ACTION_DOWN (0) is examined. Key-up events return false and pass on to
                // other handlers.
                if (keyEvent.getAction() == 0) {
                    switch (i) {
                        case 19:
                        case 20:
                        case 21:
                            return true;
                        case 22:
                            if (!allowRight) {
                                return neighbors.rightView.requestFocus();
                            }
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            default:
                MultiStateHolder holder = (MultiStateHolder) obj;
                if (keyEvent.getAction() == 0) {
                    switch (i) {
                        case 19:
                        case 20:
                        case 21:
                            return true;
                        case 22:
                            if (allowRight) {
                                // The holder's extra field is cast to GameDetailPrimaryButton, so
                                // any other type there throws ClassCastException.
                                return ((GameDetailPrimaryButton) holder.extra).requestFocus();
                            }
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
        }
    }
}

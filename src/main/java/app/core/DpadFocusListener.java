/*
 * Key listener that holds focus on a view except in one horizontal direction, which hands focus to
 * a neighbour. Mode 0 consumes up, down and left key-downs and sends right to the owner's
 * rightView. Any other mode consumes up, down and right and sends left to leftView. Other keys and
 * all key-up events return false, so normal handling continues.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public final class DpadFocusListener implements View.OnKeyListener {
    public final int keyMode;
    public final FocusNeighbors owner;

    public DpadFocusListener(FocusNeighbors owner, int i) {
        this.keyMode = i;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int mode = this.keyMode;
        boolean handled = true;
        FocusNeighbors neighbors = this.owner;
        switch (mode) {
            case 0:
                if (keyEvent.getAction() == 0) {
                    switch (i) {
                        case 19:
                        case 20:
                        case 21:
                            return handled;
                        case 22:
                            // Returns requestFocus's result, so if the neighbour refuses focus the
                            // event is reported as unhandled.
                            return neighbors.rightView.requestFocus();
                        default:
                            break;
                    }
                }
                return false;
            default:
                if (keyEvent.getAction() == 0) {
                    switch (i) {
                        case 19:
                        case 20:
                        case 22:
                            return handled;
                        case 21:
                            return neighbors.leftView.requestFocus();
                        default:
                            break;
                    }
                }
                return false;
        }
    }
}

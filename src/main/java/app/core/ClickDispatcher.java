/*
 * Routes a click to one of a ConfirmDialog's two buttons, picked by the index given at
 * construction.
 */
package app.core;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final ConfirmDialog owner;

    public ClickDispatcher(ConfirmDialog dialog, int i) {
        this.index = i;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 runs the left button and any other index the right; both dismiss the dialog
        // before running the button's action.
        switch (this.index) {
            case 0:
                this.owner.dismissDialog();
                this.owner.leftButton.execute2();
                return;
            default:
                this.owner.dismissDialog();
                this.owner.rightButton.execute2();
                return;
        }
    }
}

/*
 * Moves focus to the view held in binding.second once the dialog is on screen, so D-pad input
 * starts there.
 */
package app.core;

import android.content.DialogInterface;
import android.view.View;

/** Kind 1: the privacy consent dialog is on screen; the Agree button takes focus. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final DataHolder binding;

    public DialogShowListener(int kind, DataHolder binding) {
        this.kind = kind;
        this.binding = binding;
    }

    /**
     * binding.second must hold a View, or the cast throws.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        ((View) binding.second).requestFocus();
    }
}

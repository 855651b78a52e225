/*
 * Holds typed references to the upgrade popup's views and hands the confirm and decline buttons to
 * FocusNeighbors.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;

/** Views of the upgrade popup (layout dialog_app_upgrade). */
public final class UpgradeDialogBinding extends FocusNeighbors {
    public final FrameLayout root;
    public final LinearLayout buttonRow;
    public final GameDetailPrimaryButton confirmButton;
    public final GameDetailPrimaryButton declineButton;
    public final ImageView image;
    public final TextView title;

    public UpgradeDialogBinding(FrameLayout root, LinearLayout buttonRow, GameDetailPrimaryButton confirmButton,
            GameDetailPrimaryButton declineButton, ImageView image, TextView title) {
        // The two buttons go to the FocusNeighbors constructor, confirm first and then decline,
        // before any field here is set.
        super(confirmButton, declineButton);
        this.root = root;
        this.buttonRow = buttonRow;
        this.confirmButton = confirmButton;
        this.declineButton = declineButton;
        this.image = image;
        this.title = title;
    }
}

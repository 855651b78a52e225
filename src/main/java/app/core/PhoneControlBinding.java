/*
 * Binds the card layout's views in one pass. bind looks each child up by id and stops at the first
 * missing one. It then casts the views in a fixed order into the typed constructor fields. Holders
 * can reach every view through this object without repeated lookups.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;

/**
 * View binding of the featured phone-control game card (item_phone_control_game_card): poster
 * frame with poster, footer with logo, title, subtitle, label row and the action button.
 */
public final class PhoneControlBinding {
    public final LinearLayout root;
    public final FrameLayout posterFrame;
    public final ImageView posterView;
    public final LinearLayout footer;
    public final ImageView logoView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout labelRow;
    public final TextView firstLabelView;
    public final TextView secondLabelView;
    public final View actionButton;

    public PhoneControlBinding(LinearLayout root, FrameLayout posterFrame, ImageView posterView, LinearLayout footer,
            ImageView logoView, TextView titleView, TextView subtitleView, LinearLayout labelRow,
            TextView firstLabelView, TextView secondLabelView, View actionButton) {
        this.root = root;
        this.posterFrame = posterFrame;
        this.posterView = posterView;
        this.footer = footer;
        this.logoView = logoView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.labelRow = labelRow;
        this.firstLabelView = firstLabelView;
        this.secondLabelView = secondLabelView;
        this.actionButton = actionButton;
    }

    /** Looks the views up in layout order; a missing one fails with its resource name. */
    public static PhoneControlBinding bind(View view) {
        // The array order must match the indices used in the constructor call below. A new view
        // needs both its id appended here and its index passed there.
        int[] ids = {
                R.id.phone_control_poster_frame, R.id.phone_control_poster, R.id.phone_control_footer,
                R.id.phone_control_logo, R.id.phone_control_title, R.id.phone_control_subtitle,
                R.id.phone_control_labels, R.id.phone_control_label_first, R.id.phone_control_label_second,
                R.id.phone_control_action
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // The message names the resource, for example one ending in
                // ":id/phone_control_title", so the missing view is identifiable.
                Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
                // Null is returned only if fail does not throw.
                return null;
            }
        }
        // The root itself must be a LinearLayout or the cast throws. Index 9 stays a plain View,
        // so the action may be any view type.
        return new PhoneControlBinding((LinearLayout) view, (FrameLayout) views[0], (ImageView) views[1],
                (LinearLayout) views[2], (ImageView) views[3], (TextView) views[4], (TextView) views[5],
                (LinearLayout) views[6], (TextView) views[7], (TextView) views[8], views[9]);
    }
}

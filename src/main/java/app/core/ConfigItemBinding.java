/*
 * A view binding for the topic-detail game card layout: bind looks the ten child views up by id
 * under the given root and passes them, with the root, to the constructor in a fixed order. All
 * fields are final and set once, so a binding stays tied to the view it was made from.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;

/**
 * View binding of the topic-detail game card (item_topic_detail_game_card): cover, bottom
 * background, content column with icon, title, subtitle and label row, and the action button.
 */
public final class ConfigItemBinding {
    public final View root;
    public final ImageView coverImage;
    public final View bg;
    /**
     * The topic_card_content column that holds the icon, texts and label row.
     */
    public final LinearLayout list;
    public final ImageView iconImage;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout labelRow;
    public final TextView primaryLabelView;
    public final TextView secondaryLabelView;
    public final View actionButton;

    public ConfigItemBinding(View root, ImageView coverImage, View bg, LinearLayout list, ImageView iconImage,
            TextView titleView, TextView subtitleView, LinearLayout labelRow, TextView primaryLabelView,
            TextView secondaryLabelView, View actionButton) {
        this.root = root;
        this.coverImage = coverImage;
        this.bg = bg;
        this.list = list;
        this.iconImage = iconImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.labelRow = labelRow;
        this.primaryLabelView = primaryLabelView;
        this.secondaryLabelView = secondaryLabelView;
        this.actionButton = actionButton;
    }

    /**
     * Looks the views up in layout order; a missing one fails with its resource name.
     */
    public static ConfigItemBinding bind(View view) {
        // Order matters: each position must match the cast and constructor argument at the same
        // index further down.
        int[] ids = {
                R.id.topic_card_cover, R.id.topic_card_bg, R.id.topic_card_content, R.id.topic_card_icon,
                R.id.topic_card_title, R.id.topic_card_subtitle, R.id.topic_card_labels,
                R.id.topic_card_label_primary, R.id.topic_card_label_secondary, R.id.topic_card_action
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the whole subtree under view, not only its direct children.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // The message carries the resource name, which is readable, rather than the bare
                // id number.
                Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
                return null;
            }
        }
        // The casts follow the ids array positions, so a view of another type in the layout fails
        // here with ClassCastException.
        return new ConfigItemBinding(view, (ImageView) views[0], views[1], (LinearLayout) views[2],
                (ImageView) views[3], (TextView) views[4], (TextView) views[5], (LinearLayout) views[6],
                (TextView) views[7], (TextView) views[8], views[9]);
    }
}

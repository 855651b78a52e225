/*
 * Finds the four required views of the topic card by id and fails on the first one missing. Then
 * it looks up two optional frames, which may be null. The casts assume each id names a view of the
 * declared class; any other class throws ClassCastException.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;
import com.mivivia.android.feature.lobby.view.GameTopicActionButton;

/**
 * View binding of the featured game-topic card (item_game_topic_card): cover, title, description
 * and the action button.
 */
public final class CardViewHolder {
    public final LinearLayout root;
    public final ImageView coverImage;
    public final TextView titleView;
    public final TextView descriptionView;
    public final GameTopicActionButton actionButton;
    /** Frame around the cover image and frame of the text footer; null when the layout has none. */
    public FrameLayout imageContainer;
    public FrameLayout footer;

    public CardViewHolder(LinearLayout root, ImageView coverImage, TextView titleView, TextView descriptionView,
            GameTopicActionButton actionButton) {
        this.root = root;
        this.coverImage = coverImage;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.actionButton = actionButton;
    }

    /** Looks the views up in layout order; a missing one fails with its resource name. */
    public static CardViewHolder bind(View view) {
        // The order of these ids must match the indices used in the constructor call below: cover,
        // title, description, action.
        int[] ids = {R.id.game_topic_cover, R.id.game_topic_title, R.id.game_topic_description, R.id.game_topic_action};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // The message carries the resource name of the missing id; null comes back only if
                // fail returns instead of throwing.
                Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
                return null;
            }
        }
        CardViewHolder holder = new CardViewHolder((LinearLayout) view, (ImageView) views[0], (TextView) views[1], (TextView) views[2],
                (GameTopicActionButton) views[3]);
        // Looked up after the required views and not checked, so a layout without these frames
        // still binds.
        holder.imageContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.game_topic_image_container);
        holder.footer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.game_topic_footer);
        return holder;
    }
}

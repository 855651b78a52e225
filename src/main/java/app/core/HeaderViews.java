/*
 * Gives both card layouts one field set, so shared code can bind either layout. The private
 * constructor, reached only through of, fills the library fields. The public constructor fills the
 * my-games fields. Both point the shared names (container, cover, poster, frame, label,
 * primaryLabel, secondaryLabel) at whichever views the layout has. of looks each view up in turn
 * and stops at the first one missing, so a library card is either fully bound or not built at all.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.android.R;

/**
 * View binding of the two game card layouts: the game library card (item_game_library_card, made
 * by of) and the my-games card (item_my_game_card, made by the long constructor). A view the
 * layout does not have stays null.
 */
public final class HeaderViews {
    /**
     * The card's outer view, which both constructors also expose as frame.
     */
    public final View root;
    // Game library card
    public final View container;
    /**
     * Shared image slot: the library cover or the my-games icon, in both cases also exposed as
     * poster.
     */
    public final View cover;
    public final View poster;
    public final View frame;
    /**
     * Set only for a library card; null for a my-games card, so code touching it must check first.
     */
    public final View badge;
    /**
     * In both layouts title, label and primaryLabel hold the very same TextView.
     */
    public final View title;
    public final View label;
    public final View primaryLabel;
    /**
     * Same view as subtitle in both layouts.
     */
    public final View secondaryLabel;
    // My-games card
    public final View glass;
    public final View deleteOverlay;
    public final View icon;
    public final View iconContainer;
    public final View inputController;
    public final View inputDivider;
    public final View inputPhone;
    /**
     * inputControllerIcon and inputPhoneIcon are only second names for inputController and
     * inputPhone.
     */
    public final View inputControllerIcon;
    public final View inputPhoneIcon;
    public final View subtitle;
    public final View tagFirst;
    public final View tagRow;
    public final View tagSecond;
    public final View viewButton;

    /**
     * Reached only through of, which has already checked every argument for null before calling.
     */
    private HeaderViews(FrameLayout root, FrameLayout container, ImageView cover, TextView badge, TextView title,
            TextView subtitle) {
        this.root = root;
        this.container = container;
        this.cover = cover;
        this.poster = cover;
        // The card is laid out as a whole, so its frame is the root.
        this.frame = root;
        this.badge = badge;
        this.title = title;
        this.label = title;
        this.primaryLabel = title;
        this.secondaryLabel = subtitle;
        this.subtitle = subtitle;
        this.glass = null;
        this.deleteOverlay = null;
        this.icon = null;
        this.iconContainer = null;
        this.inputController = null;
        this.inputDivider = null;
        this.inputPhone = null;
        this.inputControllerIcon = null;
        this.inputPhoneIcon = null;
        this.tagFirst = null;
        this.tagRow = null;
        this.tagSecond = null;
        this.viewButton = null;
    }

    public HeaderViews(FrameLayout root, FrameLayout glass, FrameLayout deleteOverlay, ImageView icon,
            FrameLayout iconContainer, ImageView inputController, View inputDivider, ImageView inputPhone,
            TextView subtitle, TextView tagFirst, LinearLayout tagRow, TextView tagSecond, TextView title,
            TextView viewButton) {
        this.root = root;
        this.glass = glass;
        this.deleteOverlay = deleteOverlay;
        this.icon = icon;
        this.iconContainer = iconContainer;
        this.inputController = inputController;
        this.inputDivider = inputDivider;
        this.inputPhone = inputPhone;
        this.inputControllerIcon = inputController;
        this.inputPhoneIcon = inputPhone;
        this.subtitle = subtitle;
        this.tagFirst = tagFirst;
        this.tagRow = tagRow;
        this.tagSecond = tagSecond;
        this.title = title;
        this.viewButton = viewButton;
        // The icon container stands in for the library container, so code written against
        // container also works on a my-games card.
        this.container = iconContainer;
        this.cover = icon;
        this.poster = icon;
        this.frame = root;
        this.badge = null;
        this.label = title;
        this.primaryLabel = title;
        this.secondaryLabel = subtitle;
    }

    /** Binds an inflated game library card; a missing view fails with its resource name. */
    public static HeaderViews of(View view) {
        // id is updated before each lookup, so when one fails the exception names the view that
        // was missing rather than the first one tried.
        int id = R.id.game_library_card_container;
        FrameLayout container = view.findViewById(id);
        if (container != null) {
            id = R.id.game_library_card_cover;
            ImageView cover = view.findViewById(id);
            if (cover != null) {
                id = R.id.game_library_card_badge;
                TextView badge = view.findViewById(id);
                if (badge != null) {
                    id = R.id.game_library_card_title;
                    TextView title = view.findViewById(id);
                    if (title != null) {
                        id = R.id.game_library_card_subtitle;
                        TextView subtitle = view.findViewById(id);
                        if (subtitle != null) {
                            // Casts the inflated root to FrameLayout; a card with any other root
                            // type fails here with ClassCastException.
                            return new HeaderViews((FrameLayout) view, container, cover, badge, title, subtitle);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, a card lacking the badge throws with
        // the badge's resource name, since id was last set to it.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

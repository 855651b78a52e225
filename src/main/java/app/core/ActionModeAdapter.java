/*
 * Holds the views of several unrelated layouts in one class. Each constructor fills only its own
 * layout's fields and records a kind number, and the fields of other layouts stay null. A reader
 * must therefore check kind before using them: 2 lobby root, 3 game card, 1 header row, 4 more
 * section, 6 header chips, 20 dongle state. bind picks kind 1 or 4 from the view's id, and
 * moreItem looks up each more card, failing fast with the missing id's resource name. The kind 20
 * instance binds no views and only publishes dongle state through connectionState.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * View-binding holder; the constructor used picks the layout it binds. Lobby root
 * (activity_lobby): root frame, featured background frame, header scrim and the header binding.
 * Lobby header (bind): the header row.
 */
public final class ActionModeAdapter {
    public final int kind;
    public final Object root;
    public Object featuredBackground;
    public Object featuredHeaderScrim;
    public Object header;

    /** Binding of activity_lobby; kind 2. */
    public ActionModeAdapter(FrameLayout root, FrameLayout featuredBackground, View featuredHeaderScrim,
            ActionModeAdapter header, int kind, boolean unused) {
        // Here kind comes from the caller, unlike the constructors that fix it; the boolean
        // argument is not read.
        this.kind = kind;
        this.root = root;
        this.featuredBackground = featuredBackground;
        this.featuredHeaderScrim = featuredHeaderScrim;
        this.header = header;
    }

    /** Lobby game card (item_lobby_game_card), kind 3: cover image, media frame, tag and title. */
    public Object image;
    public Object media;
    public Object tag;
    public Object title;

    /** Binding of item_lobby_game_card; kind 3. */
    public ActionModeAdapter(LinearLayout root, android.widget.ImageView image, FrameLayout media,
            android.widget.TextView tag, android.widget.TextView title) {
        this.kind = 3;
        this.root = root;
        this.image = image;
        this.media = media;
        this.tag = tag;
        this.title = title;
    }

    /**
     * Used only by bind, for kinds 1 and 4; the remaining fields are filled afterwards.
     */
    private ActionModeAdapter(int kind, Object root) {
        this.kind = kind;
        this.root = root;
    }

    /** USB dongle connection repository (kind 20): the latest dongle state, readable as a flow. */
    public FlowCollectorWrapper connectionState;

    /** Dongle connection repository; kind 20. Starts from the given state. */
    public ActionModeAdapter(UsbDongleConnectionState initial) {
        this.kind = 20;
        // This instance binds no layout, so root stays null.
        this.root = null;
        this.connectionState = new FlowCollectorWrapper(new DeviceStore(initial));
    }

    /** Publishes a new dongle state; observers of connectionState see it. */
    public void update(UsbDongleConnectionState state) {
        // Only valid on the kind 20 instance; every other kind leaves connectionState null, and
        // the call would throw.
        connectionState.collector.setValue(state);
    }

    /**
     * Mine "more" section (view_mine_more_section), kind 4: four cards, each a triple of card
     * frame, icon and label.
     */
    public kotlin.Triple<FrameLayout, android.widget.ImageView, android.widget.TextView> helpItem;
    public kotlin.Triple<FrameLayout, android.widget.ImageView, android.widget.TextView> aboutItem;
    public kotlin.Triple<FrameLayout, android.widget.ImageView, android.widget.TextView> privacyItem;
    public kotlin.Triple<FrameLayout, android.widget.ImageView, android.widget.TextView> agreementItem;

    private static kotlin.Triple<FrameLayout, android.widget.ImageView, android.widget.TextView> moreItem(View section, int cardId) {
        FrameLayout card = section.findViewById(cardId);
        // A missing card throws NullPointerException naming its resource, the same message
        // generated view bindings use.
        if (card == null) {
            throw new NullPointerException("Missing required view with ID: " + section.getResources().getResourceName(cardId));
        }
        android.widget.ImageView icon = card.findViewById(com.mivivia.android.R.id.mine_more_icon);
        android.widget.TextView label = card.findViewById(com.mivivia.android.R.id.mine_more_label);
        // Icon and label are looked up inside the card, not the section, so each card finds its
        // own pair even though all four share the same ids.
        if (icon == null || label == null) {
            throw new NullPointerException("Missing required view with ID: " + section.getResources().getResourceName(
                    icon == null ? com.mivivia.android.R.id.mine_more_icon : com.mivivia.android.R.id.mine_more_label));
        }
        return new kotlin.Triple<>(card, icon, label);
    }

    /** Binds the lobby header row (id lobby_header), kind 1, or the mine more section, kind 4. */
    public static ActionModeAdapter bind(View headerView) {
        // The more section is recognised by its id alone; any other view is treated as the header
        // row.
        if (headerView.getId() == com.mivivia.android.R.id.mine_more_section) {
            ActionModeAdapter more = new ActionModeAdapter(4, headerView);
            more.helpItem = moreItem(headerView, com.mivivia.android.R.id.mine_card_help);
            more.aboutItem = moreItem(headerView, com.mivivia.android.R.id.mine_card_about);
            more.privacyItem = moreItem(headerView, com.mivivia.android.R.id.mine_card_privacy);
            more.agreementItem = moreItem(headerView, com.mivivia.android.R.id.mine_card_agreement);
            return more;
        }
        // The header row must be a LinearLayout; any other view type throws with the view's own
        // resource name.
        if (!(headerView instanceof LinearLayout)) {
            throw new NullPointerException("Missing required view with ID: "
                    + headerView.getResources().getResourceName(headerView.getId()));
        }
        return new ActionModeAdapter(1, headerView);
    }

    /**
     * Lobby header row (kind 1, after ObjectUtils.bindHeaderViews): content is the Wi-Fi status
     * view. Header chips (kind 6): content is the member chip binding, primary and secondary the
     * two header buttons.
     */
    public Object content;
    public Object primary;
    public Object secondary;

    /** Header chips binding; kind 6. */
    public ActionModeAdapter(OpenIdProvider memberChip, LinearLayout primary, LinearLayout secondary) {
        this.kind = 6;
        // root is taken from memberChip.clients rather than passed in, so the chips binding shares
        // the member chip's root.
        this.root = memberChip.clients;
        this.content = memberChip;
        this.primary = primary;
        this.secondary = secondary;
    }
}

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

    private ActionModeAdapter(int kind, Object root) {
        this.kind = kind;
        this.root = root;
    }

    /** Binds the lobby header row (id lobby_header); kind 1. */
    public static ActionModeAdapter bind(View headerView) {
        if (!(headerView instanceof LinearLayout)) {
            throw new NullPointerException("Missing required view with ID: "
                    + headerView.getResources().getResourceName(headerView.getId()));
        }
        return new ActionModeAdapter(1, headerView);
    }
}

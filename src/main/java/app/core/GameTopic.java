/*
 * Three card kinds for the featured page rows, each pairing a log name with the layout resource id
 * it uses as its view type.
 */
package app.core;

import com.mivivia.android.R;

/**
 * Card kinds inside the featured page's rows; key names the kind in logs and viewType is the card's layout, which the card pool
 * inflates ahead of time.
 */
public enum GameTopic {
    GAME_TOPIC("gameTopic", R.layout.item_game_topic_card),
    PHONE_CONTROL("phoneControl", R.layout.item_phone_control_game_card),
    RANKING("ranking", R.layout.item_lobby_ranking_card);

    /** Name used in logs. */
    public final String key;
    public final int viewType;

    GameTopic(String key, int viewType) {
        this.key = key;
        this.viewType = viewType;
    }
}

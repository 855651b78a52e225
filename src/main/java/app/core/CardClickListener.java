/*
 * Turns a click on a game card into navigation. Non-game hero jumps go to Navigator as a
 * JumpPayload. Every other click opens the detail page, passing GameDetailArgs and a card context.
 * That context is built from a page source, a prefixed game id and an optional list position; only
 * kind 0 can supply a position, and kind 1 always passes null.
 */
package app.core;

import android.content.Context;
import android.view.View;

import kotlin.text.StringsKt;

/**
 * Opens a game card's detail page. Kind 0 is a Featured hero card (LobbyCardAdapter): its page
 * source is the adapter's GameCardSource and its position comes from the adapter's index function;
 * a hero whose jump is not a game (topic, h5, fixed or native page) is routed by Navigator. Kind 1
 * is a featured phone-control card (LobbyCardBinder): its source is the card's featured module.
 */
public final class CardClickListener implements View.OnClickListener {
    public final Object holder;
    public final Context context;
    public final GameUiModel game;
    public final Object adapter;
    public final int kind;

    public CardClickListener(Object holder, Context context, GameUiModel game, Object adapter, int kind) {
        this.holder = holder;
        this.context = context;
        this.game = game;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        GameUiModel game = this.game;
        GameCardSource source;
        Integer position = null;
        // Only kind 0 checks the jump type; a kind 1 card always opens a game detail page,
        // whatever its jumpType.
        if (this.kind == 0 && !RouteUtils.resolveRouteType(game.jumpType, true).equals("game")) {
            // A topicId that is not a whole number is passed as a null long.
            Navigator.navigate(this.context, new JumpPayload(game.jumpType, game.itemType, null, StringsKt.toLongOrNull(game.topicId),
                    game.jumpTarget, null, game.fixedPageKey, game.title, game.subtitle, game.bgUrl, game.backgroundUrl, "hero_recommend",
                    game.moduleId, game.resourceItemId, null, 0));
            return;
        }
        if (this.kind == 0) {
            // The adapter's payload must be a GameCardSource and its listener a SwitchFunction, or
            // these casts throw.
            LobbyCardAdapter lobbyAdapter = (LobbyCardAdapter) this.adapter;
            source = (GameCardSource) lobbyAdapter.payload;
            // The index function gives -1 for a game no longer listed; that becomes no position.
            int index = ((Number) ((SwitchFunction) lobbyAdapter.listener).invoke(game)).intValue();
            position = index >= 0 ? index : null;
        } else {
            // A null or empty moduleId falls back to phone_control, so the source never gets an
            // empty module.
            String module = game.moduleId != null && game.moduleId.length() != 0 ? game.moduleId : "phone_control";
            source = new GameCardSource(module);
        }
        String gameId = game.catalogId;
        // Prefixed once: "7" becomes "game_7". An empty id stays empty.
        String sourceId = gameId.length() != 0 && !StringUtils3.startsWith(gameId, "game_", false) ? "game_".concat(gameId) : gameId;
        // The detail arguments take the raw catalogId; the prefixed id built above goes only into
        // the card context.
        AppGraph.openGameDetail(this.context,
                new GameDetailArgs(game.catalogId, game.title, game.tags, game.statsText, false, false, false, game.bgUrl, null, null, game.logoUrl, null,
                        game.description, game.screenshotUrls, false, "", game.detailVersion, null, 134000),
                ZlAppAdapter.buildGameCard(source, sourceId, position, null));
    }
}

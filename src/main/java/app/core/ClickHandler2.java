/*
 * Routes a click to one of three actions chosen by kind. Kind 0 opens the game detail screen for a
 * tile's header game, tagging it with a gallery source and with the game's position from a
 * ValueFunction. Kind 1 hands a fixed-page entry to its view holder's click callback. Any other
 * kind builds a JumpPayload from a ranking card and asks Navigator where it leads. It then opens a
 * game detail screen, a web page or a general navigation. Each kind casts target and data to its
 * own types, so whoever builds the handler must pair kind, target and data to match.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    /**
     * Cast per kind: a TileViewHolder for kind 0, a FixedEntryViewHolder for kind 1, and a Context
     * for every other kind.
     */
    public final Object target;
    /**
     * Cast per kind: a ValueFunction for kind 0, a MineFixedPageUiModel for kind 1, and a
     * RankingCardUiModel for every other kind.
     */
    public final Object data;

    public ClickHandler2(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // The shared empty list fills the list slots of GameDetailArgs that have no data in either
        // detail path.
        EmptyList2 none = EmptyList2.INSTANCE;
        Object holder = data;
        Object owner = target;
        switch (kind) {
            case 0:
            {
                TileViewHolder vh = (TileViewHolder) owner;
                ValueFunction currentPosition = (ValueFunction) holder;
                GameCardData game = vh.header;
                // A tile without a header game ignores the click entirely.
                if (game == null) {
                    return;
                }
                String gameId = game.gameId;
                View root = (FrameLayout) vh.binding.root;
                Context context = root.getContext();
                // A negative position, such as -1 for a game that is not found, becomes a null
                // index. Zero and above pass through, so position 3 gives index 3.
                Object position = currentPosition.apply(game);
                Integer index = (Integer)
                        (((Number) position).intValue() < 0 ? null : position);
                // The card's source id carries the "game_" prefix exactly once: "123" becomes
                // "game_123", "game_123" stays as it is, and an empty id stays empty.
                String sourceId = gameId.length() == 0
                        || StringUtils3.startsWith(gameId, "game_", false)
                        ? gameId : "game_".concat(gameId);
                String displayTitle = game.title;
                String cover = game.coverUrl;
                String logo = game.logoUrl;
                List tags = game.tags;
                Long detailVersion = game.detailVersion;
                // Only id, title, tags, cover, logo and detailVersion come from the game. The
                // other slots get empty strings, false, null, the empty list and the fixed
                // trailing value.
                GameDetailArgs descriptor2 =
                        new GameDetailArgs(
                                gameId,
                                displayTitle,
                                tags,
                                "",
                                false,
                                false,
                                false,
                                cover,
                                null,
                                null,
                                logo,
                                null,
                                "",
                                none,
                                false,
                                "",
                                detailVersion,
                                null,
                                134000);
                // The card built from the gallery source, the prefixed id and the index travels
                // with the args into openGameDetail.
                AppGraph.openGameDetail(
                        context, descriptor2,
                        ZlAppAdapter.buildGameCard(
                                new GameCardSource("gallery", "game_row", "gallery"),
                                sourceId, index, null));
                return;
            }
            case 1:
            {
                FixedEntryViewHolder vh = (FixedEntryViewHolder) owner;
                MineFixedPageUiModel entry =
                        (MineFixedPageUiModel) holder;
                // The entry is passed unchanged, and the holder's callback decides what the click
                // does.
                vh.clickCallback.invoke(entry);
                return;
            }
            default:
            {
                Context context = (Context) owner;
                RankingCardUiModel model =
                        (RankingCardUiModel) holder;
                int position = model.rank;
                String icon = model.coverUrl;
                String title = model.gameTitle;
                String gameId = model.catalogId;
                String variant = model.jumpType;
                // An empty jumpType is replaced, so the payload never carries an empty variant.
                if (variant.length() == 0) {
                    variant = "game_detail";
                }
                String carrier = model.itemType;
                // catalogId becomes a numeric id only when it parses as a positive long: "42"
                // gives 42, while "0", "-7" and "fixed:abc" all give null.
                Long longId = kotlin.text.StringsKt.toLongOrNull(gameId);
                if (longId == null || longId <= 0L) {
                    longId = null;
                }
                String moduleFacetKey = model.jumpTarget;
                String moduleFacetKey3 = model.fixedPageKey;
                // A blank fixedPageKey counts as absent. The key is then taken from a catalogId
                // that starts with "fixed:", passed through removePrefix; otherwise it stays null.
                if (StringUtils2.isBlank(moduleFacetKey3)) {
                    moduleFacetKey3 = null;
                }
                if (moduleFacetKey3 == null) {
                    String carrierName = null;
                    if (StringUtils3.startsWith(gameId, "fixed:", false)) {
                        carrierName = gameId;
                    }
                    if (carrierName != null) {
                        moduleFacetKey3 =
                                StringUtils2.removePrefix(
                                        carrierName, "fixed:");
                    } else {
                        moduleFacetKey3 = null;
                    }
                }
                String moduleId = model.moduleId;
                // A blank moduleId is sent as null rather than as blank text.
                String cardField = !StringUtils2.isBlank(moduleId)
                        ? moduleId : null;
                String extraField = !StringUtils2.isBlank("")
                        ? "" : null;
                JumpPayload carrierParams =
                        new JumpPayload(
                                variant,
                                carrier,
                                longId,
                                null,
                                moduleFacetKey,
                                null,
                                moduleFacetKey3,
                                title,
                                null,
                                icon,
                                null,
                                "ranking",
                                cardField,
                                extraField,
                                null,
                                17704);
                // resolveDestination picks the route from the payload. The branches below handle a
                // detail destination, a web destination and anything else.
                Object destination =
                        Navigator.resolveDestination(carrierParams);
                if (destination instanceof DetailDestination) {
                    // The detail route uses the destination's id, converted to text, as the game
                    // id instead of catalogId.
                    String detailId =
                            String.valueOf(
                                    ((DetailDestination) destination).id);
                    Long detailVersion = model.detailVersion;
                    GameCardSource cardSource = new GameCardSource("ranking");
                    // The card's rank becomes the index without the negative check that the tile
                    // path applies.
                    Integer index = position;
                    // Same "game_" prefix rule as the tile path, applied to the resolved id.
                    String sourceId = detailId.length() == 0
                            || StringUtils3.startsWith(detailId, "game_", false)
                            ? detailId : "game_".concat(detailId);
                    // A ranking card has no tags or separate logo, so the tag list is empty and
                    // the icon fills both the cover and logo slots.
                    GameDetailArgs normalized =
                            new GameDetailArgs(
                                    detailId,
                                    title,
                                    none,
                                    "",
                                    false,
                                    false,
                                    false,
                                    icon,
                                    null,
                                    null,
                                    icon,
                                    null,
                                    "",
                                    none,
                                    false,
                                    "",
                                    detailVersion,
                                    null,
                                    134000);
                    AppGraph.openGameDetail(
                            context, normalized,
                            ZlAppAdapter.buildGameCard(cardSource,
                                    sourceId, index, null));
                } else if (destination instanceof WebDestination) {
                    // The web route passes the whole payload along with the destination's url.
                    Navigator.openWebPage(
                            carrierParams, ((WebDestination) destination).url);
                } else {
                    // Any other destination is left to Navigator.navigate with the same payload.
                    Navigator.navigate(context, carrierParams);
                }
                return;
            }
        }
    }
}

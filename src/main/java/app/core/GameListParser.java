package app.core;

import java.lang.reflect.Type;
import java.util.List;

import app.core.yu2;

public abstract class GameListParser {

    public static final Type GAME_LIST_TYPE = yu2.getParameterized(List.class, ResourceMyGamesItemDto.class).getType();
    /**
     * Tried in this order. The first key holding an array wins.
     */
    public static final List LIST_KEYS = ListUtils.listOf(new String[]{"records", "list", "games", "items", "rows", "myGames", "data"});

    /**
     * Never returns null. A null node, a JSON null or an unrecognised shape all give the shared
     * empty list.
     */
    public static List parseGameList(ItemBase element) {
        if (element == null || (element instanceof JsonNullNode)) return EmptyList2.EMPTY;
        GsonContext gson = JsonSupport.gson;
        if (element instanceof JsonArrayNode) {
            gson.getClass();
            List list = (List) gson.fromTree(new TreeReader(element), yu2.get(GAME_LIST_TYPE));
            if (list != null) return list;
        } else if (element instanceof JsonObjectNode) {
            JsonObjectNode objectNode = (JsonObjectNode) element;
            NodeMap hashMap = objectNode.members;
            for (String key : (List<String>)LIST_KEYS) {
                ItemBase item = (ItemBase)hashMap.get(key);
                // A key present but not holding an array is skipped, and the next key is tried.
                if (item != null && (item instanceof JsonArrayNode)) {
                    Type type = GAME_LIST_TYPE;
                    gson.getClass();
                    List list = (List) gson.fromTree(new TreeReader(item), yu2.get(type));
                    return list != null ? list : EmptyList2.EMPTY;
                }
            }
            // A single game object instead of a list
            if (hashMap.containsKey("gameId") || hashMap.containsKey("game")) {
                // A null parse result falls through to the empty list.
                ResourceMyGamesItemDto item = (ResourceMyGamesItemDto) ObjectUtils.boxed(ResourceMyGamesItemDto.class).cast(gson.fromTree(new TreeReader(objectNode), yu2.get(ResourceMyGamesItemDto.class)));
                if (item != null) return ListUtils.singleListOf(item);
            }
        }
        return EmptyList2.EMPTY;
    }
}

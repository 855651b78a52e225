/*
 * Turns a Gson JSON tree into a list of ResourceMyGamesItemDto. It accepts a bare array, an object
 * that wraps the array under one of several known keys, or a single game object. A null element, a
 * JSON null, a primitive, or an object matching none of these shapes yields the shared empty list.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public abstract class GameListParser {

    /**
     * The List-of-DTO type token is built once and reused for every array conversion.
     */
    public static final Type GAME_LIST_TYPE = TypeToken.getParameterized(List.class, ResourceMyGamesItemDto.class).getType();
    /**
     * Keys are tried in this order, and the first one holding an array wins. For example, an
     * object with arrays under both "list" and "data" is read from "list".
     */
    public static final List LIST_KEYS = ListUtils.listOf(new String[]{"records", "list", "games", "items", "rows", "myGames", "data"});

    public static List parseGameList(JsonElement element) {
        if (element == null || (element instanceof JsonNull)) return EmptyList2.EMPTY;
        Gson gson = GsonDefaults.gson;
        if (element instanceof JsonArray) {
            gson.getClass();
            List list = (List) gson.fromJson(element, TypeToken.get(GAME_LIST_TYPE));
            if (list != null) return list;
        } else if (element instanceof JsonObject) {
            JsonObject objectNode = (JsonObject) element;
            JsonObject hashMap = objectNode;
            for (String key : (List<String>)LIST_KEYS) {
                JsonElement item = hashMap.get(key);
                // A key that is missing or holds a non-array value is skipped, and the search
                // moves on to the next key.
                if (item != null && (item instanceof JsonArray)) {
                    Type type = GAME_LIST_TYPE;
                    gson.getClass();
                    List list = (List) gson.fromJson(item, TypeToken.get(type));
                    return list != null ? list : EmptyList2.EMPTY;
                }
            }
            // A single game object instead of a list
            if (hashMap.has("gameId") || hashMap.has("game")) {
                ResourceMyGamesItemDto item = (ResourceMyGamesItemDto) com.google.gson.internal.Primitives.wrap(ResourceMyGamesItemDto.class).cast(gson.fromJson(objectNode, TypeToken.get(ResourceMyGamesItemDto.class)));
                if (item != null) return ListUtils.singleListOf(item);
            }
        }
        // Also reached when Gson returns null for a bare array.
        return EmptyList2.EMPTY;
    }
}

/*
 * Keeps the analytics context attached to events: one session id and a map describing the source
 * of the latest click. update builds a new map from its non-null arguments and swaps it in
 * atomically. getParams copies that map, adds session_id and returns a read-only snapshot. Readers
 * therefore never see a half-built map, and later updates do not change a map already handed out.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Analytics parameters sent with every event: the session id and the source of the last click
 * (page, module, button, position, game, topic). Null values are left out.
 */
public final class CommonParams {
    /** Session id, published once per process. */
    public static final AtomicReference<String> sessionId = new AtomicReference<>();

    /** The current source parameters, replaced as a whole on each click. */
    public static final AtomicReference<Map<String, Object>> state =
            new AtomicReference<Map<String, Object>>(Collections.<String, Object>emptyMap());

    /** The same reference as {@link #state}. */
    public static final AtomicReference<Map<String, Object>> params = state;

    private CommonParams() {
    }

    /** The current source parameters plus the session id (when set); a read-only snapshot. */
    public static Map<String, Object> getParams() {
        // The copy keeps the source keys in insertion order, with session_id added last.
        Map<String, Object> result = new LinkedHashMap<>(state.get());
        String session = sessionId.get();
        if (session != null) {
            result.put("session_id", session);
        }
        return Collections.unmodifiableMap(result);
    }

    /** Records the source of a click; the previous source is replaced. */
    public static void update(String pageId, String moduleKey, String buttonId, Integer position, String gameId, String topicKey) {
        // Each call starts from an empty map, so a field passed as null here is dropped rather
        // than carried over from the previous click.
        Map<String, Object> map = new LinkedHashMap<>();
        putIfPresent(map, "source_page_id", pageId);
        putIfPresent(map, "source_module_key", moduleKey);
        putIfPresent(map, "source_button_id", buttonId);
        putIfPresent(map, "source_position", position);
        putIfPresent(map, "source_game_id", gameId);
        putIfPresent(map, "source_topic_key", topicKey);
        state.set(Collections.unmodifiableMap(map));
    }

    /**
     * Records a click on the featured page. defaults is the default-argument mask: bit 0x8 drops
     * topicKey; bits 0x10 and above are the omitted trailing arguments (no game id).
     */
    public static void update(String moduleKey, String buttonId, Integer position, String topicKey, int defaults) {
        // The page is always "featured" and the game id is always null. Example: defaults 0x8
        // sends no source_topic_key even when topicKey is given, while defaults 0 keeps it.
        update("featured", moduleKey, buttonId, position, null, (defaults & 0x8) != 0 ? null : topicKey);
    }

    private static void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}

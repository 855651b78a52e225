/*
 * Fixed fallback tab list: my games, featured, gallery and mine, in that order, with indexes 0 to
 * 3.
 */
package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Lobby tabs used when the home data brings none. */
public final class LobbyTabDefaults {
    /**
     * Unmodifiable, so any attempt to change it throws UnsupportedOperationException.
     */
    public static final List tabs = Collections.unmodifiableList(Arrays.asList(
            new LobbyTabEntry("my_game", "my_game", 0, "My games", "my_game", "", ""),
            new LobbyTabEntry("featured", "featured", 1, "Featured", "featured", "", ""),
            new LobbyTabEntry("gallery", "gallery", 2, "Games", "gallery", "", ""),
            new LobbyTabEntry("mine", "mine", 3, "Mine", "mine", "", "")));

    private LobbyTabDefaults() {
    }
}

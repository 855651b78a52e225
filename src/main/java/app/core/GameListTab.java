package app.core;

/**
 * Declaration order fixes each ordinal, so reordering changes ordinal() results.
 */
public enum GameListTab {
    INSTALLED_TAB,
    RECOMMEND,
    GAME_LIBRARY,
    DETAIL_PAGE;

    GameListTab() {
    }

    /**
     * The tab named by a launch source (its lower-case name, e.g. "game_library"); any other or
     * missing source is the detail page, where launches start.
     */
    public static GameListTab fromSource(String source) {
        if (source != null) {
            for (GameListTab tab : values()) {
                if (tab.name().equalsIgnoreCase(source)) {
                    return tab;
                }
            }
        }
        return DETAIL_PAGE;
    }
}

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
}

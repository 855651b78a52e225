package app.core;

/** App-wide holders and helpers for the app graph. */
public final class ZlAppAdapter {
    private ZlAppAdapter() {
    }

    /**
     * The trace a game card click hands to the detail page: the card's page, module and button,
     * its list position (null when unknown), the source game id and the topic key (null outside
     * topics).
     */
    public static NavigationTraceContext buildGameCard(GameCardSource source, String sourceGameId, Integer position, String topicKey) {
        return new NavigationTraceContext(source.pageId, source.moduleKey, source.buttonId, position, sourceGameId, topicKey, source.buttonId, null);
    }
}

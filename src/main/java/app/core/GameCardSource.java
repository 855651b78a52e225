/*
 * Value recording the page, module and button that a game card was clicked from.
 */
package app.core;

/** Where a game card was clicked: page, module and button, for the detail page's trace. */
public final class GameCardSource {
    public final String pageId;
    public final String moduleKey;
    public final String buttonId;

    public GameCardSource(String pageId, String moduleKey, String buttonId) {
        this.pageId = pageId;
        this.moduleKey = moduleKey;
        this.buttonId = buttonId;
    }

    /** A module of the featured page; the module key also names the button. */
    public GameCardSource(String moduleKey) {
        // Example: new GameCardSource("banner") gives pageId "featured", moduleKey "banner" and
        // buttonId "banner".
        this("featured", moduleKey, moduleKey);
    }
}

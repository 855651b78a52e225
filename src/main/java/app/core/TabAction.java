/*
 * Two shared event instances. equals is not overridden, so events compare by identity, and
 * toString yields the name, "Show" or "Refresh".
 */
package app.core;

/** INSTANCE: the featured area is shown for the first time; REFRESH: re-read the current tab. */
public final class TabAction extends ChromeEvent {
    public static final TabAction INSTANCE = new TabAction("Show");
    public static final TabAction REFRESH = new TabAction("Refresh");

    public final String name;

    private TabAction(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

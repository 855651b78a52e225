/*
 * Pairs an analytics page name with its parameters, keeping the map passed in rather than a copy.
 */
package app.core;

import java.util.Map;

/** Analytics page a lobby tab reports as: its page name ("" for none) and extra parameters. */
public final class Destination {
    public final String name;
    public final Map params;

    public Destination(String name, Map params) {
        this.name = name;
        this.params = params;
    }
}

/*
 * Base class that gives each subclass one final, insertion-ordered entries map.
 */
package app.core;

import java.util.LinkedHashMap;

public abstract class AbstractRegistry {
    public final LinkedHashMap entries = new LinkedHashMap();
}

/*
 * One process-wide set of listeners, kept in insertion order without duplicates.
 */
package app.core;

import java.util.LinkedHashSet;

public abstract class ListenerRegistry {
    public static final LinkedHashSet listeners = new LinkedHashSet();
}

/*
 * Immutable pair handed to a SourceManager factory; both fields are plain Object and set once.
 */
package app.core;

/** The two inputs of a SourceManager factory: its settings and its data holder. */
public final class FactoryPair {
    public final Object config;
    public final Object data;

    public FactoryPair(Object config, Object data) {
        this.config = config;
        this.data = data;
    }
}

/*
 * Stores the settings and data holder it was built with as final fields.
 */
package app.core;

/** The SourceManager a factory builds from its settings and the data holder it serves. */
public final class SourceManagerImpl implements SourceManager {
    public final SourceConfig config;
    public final DataHolder data;

    public SourceManagerImpl(SourceConfig config, DataHolder data) {
        this.config = config;
        this.data = data;
    }
}

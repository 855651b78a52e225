/*
 * Source factory that only holds a fixed array of source entries.
 */
package app.core;

public final class SourceArray implements SourceFactory {

    public final SourceEntry[] sources;

    public SourceArray(SourceEntry[] sources) {
        this.sources = sources;
    }
}

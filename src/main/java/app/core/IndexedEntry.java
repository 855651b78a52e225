package app.core;

/**
 * Pairs a value with its integer index; both are fixed at construction.
 */
public final class IndexedEntry {
    public final Object value;
    public final int index;

    public IndexedEntry(int index, Object value) {
        this.value = value;
        this.index = index;
    }
}

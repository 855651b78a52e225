/*
 * Callback that lets an iterator move off an entry before the entry is removed.
 */
package app.core;

/** Told by a {@link SafeIterableMap} just before an entry is unlinked, so it can step past it. */
public interface RemovalListener {
    void onRemoved(LinkedMapEntry entry);
}

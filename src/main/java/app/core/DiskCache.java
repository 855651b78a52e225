/*
 * Tracks cache entries in memory and hands out at most one Editor per key. entries and edits are
 * guarded by the cache's own monitor, which Editor.commit and Editor.abort also lock.
 */
package app.core;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * A disk cache in one directory that keeps valueCount files per key. Each key has a CacheEntry
 * with its clean files ("key.i") and, while an Editor is open, dirty files ("key.i.tmp").
 */
public final class DiskCache {
    public final File directory;
    public final int valueCount;
    /** Entries in access order, least recently used first. */
    public final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>(0, 0.75f, true);

    public DiskCache(File directory, int valueCount) {
        // A count of zero or less is rejected when the cache is built.
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /** The entry of key, made on first use. */
    public synchronized CacheEntry entry(String key) {
        CacheEntry entry = this.entries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            this.entries.put(key, entry);
        }
        return entry;
    }

    /** Opens an edit of key, or returns null while another edit of the same key is open. */
    public synchronized Editor edit(String key) {
        CacheEntry entry = entry(key);
        // A second edit of the same key gets null rather than waiting. The caller must try again
        // after commit or abort has cleared currentEditor.
        if (entry.currentEditor != null) {
            return null;
        }
        // The directory is created before the Editor exists, so its dirty files can be written at
        // once.
        this.directory.mkdirs();
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }
}

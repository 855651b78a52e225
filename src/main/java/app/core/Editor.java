/*
 * A write handle for one cache entry. commit and abort lock the owning DiskCache, so they are
 * serialised with DiskCache.edit.
 */
package app.core;

import java.io.File;

/**
 * An open edit of one CacheEntry: values are written to the dirty files, then commit moves them
 * over the clean files and abort throws them away.
 */
public final class Editor {
    public final CacheEntry entry;

    public Editor(CacheEntry entry) {
        this.entry = entry;
    }

    /** The file to write value index into. */
    public File getFile(int index) {
        // index must be within dirtyFiles, or the array access throws.
        return this.entry.dirtyFiles[index];
    }

    /** Publishes the written values; a value left unwritten keeps its previous clean file. */
    public void commit() {
        synchronized (this.entry.cache) {
            // Committing after this edit was aborted, or after it was already committed, throws.
            if (this.entry.currentEditor != this) {
                throw new IllegalStateException("edit is no longer current");
            }
            for (int i = 0; i < this.entry.dirtyFiles.length; i++) {
                File dirty = this.entry.dirtyFiles[i];
                if (dirty.exists()) {
                    File clean = this.entry.cleanFiles[i];
                    // The old clean file is deleted first, because renameTo can fail when the
                    // target already exists.
                    clean.delete();
                    if (!dirty.renameTo(clean)) {
                        // A failed rename throws with currentEditor still set, so the key stays
                        // locked until abort is called.
                        throw new IllegalStateException("cannot rename " + dirty + " to " + clean);
                    }
                    this.entry.lengths[i] = clean.length();
                }
            }
            this.entry.committed = true;
            this.entry.currentEditor = null;
        }
    }

    /** Drops the written values. */
    public void abort() {
        synchronized (this.entry.cache) {
            // Aborting an edit that is no longer current does nothing, so calling abort after
            // commit is harmless.
            if (this.entry.currentEditor == this) {
                for (File dirty : this.entry.dirtyFiles) {
                    dirty.delete();
                }
                this.entry.currentEditor = null;
            }
        }
    }
}

/*
 * Only root is stored here; each subclass keeps its own position and decides the order in which
 * next returns files.
 */
package app.core;

import java.io.File;

/**
 * Where a file tree walk stands in one directory (or at one single file): next() yields the next
 * file of that directory, or null once it is done.
 */
public abstract class WalkState {
    public final File root;

    public WalkState(File root) {
        this.root = root;
    }

    public abstract File next();
}

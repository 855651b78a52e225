/*
 * A File with a mutable cachedLength field that starts at -1.
 */
package app.core;

import java.io.File;

public final class CachedFile extends File {
    public long cachedLength = -1L;

    public CachedFile(File parent, String child) {
        super(parent, child);
    }
}

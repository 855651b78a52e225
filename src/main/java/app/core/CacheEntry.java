/*
 * Describes one keyed entry of a DiskCache. For each value index it keeps a clean file, a
 * temporary dirty file and a length, along with the current Editor and a committed flag.
 */
package app.core;

import java.io.File;

public final class CacheEntry {
    public final File[] cleanFiles;
    public boolean committed;
    public final DiskCache cache;
    public final File[] dirtyFiles;
    public Editor currentEditor;
    public final String key;
    public final long[] lengths;

    public CacheEntry(DiskCache cache, String str) {
        this.cache = cache;
        this.key = str;
        int i = cache.valueCount;
        File file = cache.directory;
        this.lengths = new long[i];
        this.cleanFiles = new File[i];
        this.dirtyFiles = new File[i];
        StringBuilder sb = new StringBuilder(str);
        sb.append('.');
        int length = sb.length();
        // For key "k" and two values, the loop yields k.0 and k.1 as clean files and k.0.tmp and
        // k.1.tmp as dirty files; setLength rewinds the builder to "k." on each round.
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(i2);
            this.cleanFiles[i2] = new File(file, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i2] = new File(file, sb.toString());
            sb.setLength(length);
        }
    }

    /**
     * Each length is preceded by a space, so {12, 0} gives " 12 0" and an empty array gives an
     * empty string.
     */
    public final String joinLengths() {
        StringBuilder sb = new StringBuilder();
        for (long j : this.lengths) {
            sb.append(' ');
            sb.append(j);
        }
        return sb.toString();
    }
}

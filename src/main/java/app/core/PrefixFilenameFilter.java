/*
 * FilenameFilter that accepts names starting with the given prefix, compared case-sensitively; the
 * directory argument is ignored.
 */
package app.core;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    public final boolean accept(File file, String name) {
        return name.startsWith(this.prefix);
    }
}

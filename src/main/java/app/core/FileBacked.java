/*
 * Abstract base that keeps the File given at construction, while subclasses supply getFile.
 */
package app.core;

import java.io.File;

public abstract class FileBacked {
    public final File file;

    public FileBacked(File file) {
        this.file = file;
    }

    public abstract File getFile();
}

/*
 * FileSystemException for a missing source file; the one-argument constructor fixes the reason
 * text and leaves the other file null.
 */
package app.core;

import java.io.File;

public final class MissingSourceFileException extends kotlin.io.FileSystemException {
    public MissingSourceFileException(File file) {
        super(file, null, "The source file doesn't exist.");
    }

    public MissingSourceFileException(File file, File otherFile, String reason) {
        super(file, otherFile, reason);
    }
}

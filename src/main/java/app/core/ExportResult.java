/*
 * Immutable carrier of one export outcome; all three fields are final and set only in the
 * constructor.
 */
package app.core;

import java.io.File;

/**
 * Outcome of a runtime-log export: the folder written (null when nothing was), why it failed or
 * the folder path on success, and whether it succeeded.
 */
public final class ExportResult {
    public final File file;
    public final String reason;
    public final boolean success;

    public ExportResult(File file, String reason, boolean success) {
        this.file = file;
        this.reason = reason;
        this.success = success;
    }
}

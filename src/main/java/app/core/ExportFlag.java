/*
 * Process-wide on/off switch kept in an AtomicBoolean, so a change made on one thread is seen by
 * an export running on another.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Switch for exporting the runtime logs from the About screen: on unless turned off. It is read
 * both when the export is requested and again when it runs, so turning it off in between stops the
 * export.
 */
public final class ExportFlag {
    public static final AtomicBoolean enabled = new AtomicBoolean(true);

    private ExportFlag() {
    }
}

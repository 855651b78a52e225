/*
 * Holds one process-wide atomic flag, initially false, shared through a static field.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GuardFlags {
    public static final AtomicBoolean started = new AtomicBoolean(false);
}

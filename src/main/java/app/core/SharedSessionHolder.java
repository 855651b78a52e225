/*
 * Static holder for one shared AppStartupTask and an atomic started flag.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSessionHolder {

    public static volatile AppStartupTask sharedSession;

    public static final AtomicBoolean started = new AtomicBoolean(false);
}

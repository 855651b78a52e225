/*
 * Process-wide flags and listener list for app audio other than lobby music. The atomics and the
 * copy-on-write list let any thread flip a flag or iterate the listeners while others register.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether other audio of the app is active (music, sound), with the listeners told when that
 * changes; the lobby music stays off while either is active.
 */
public abstract class AudioActivity {
    public static final AtomicBoolean musicActive = new AtomicBoolean(false);
    public static final AtomicBoolean soundActive = new AtomicBoolean(false);
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}

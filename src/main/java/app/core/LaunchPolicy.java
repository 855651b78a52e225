/*
 * Holds a loading flag and a bit set of readiness flags. setFlag ORs bits in, and hasFlag needs
 * every given bit.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Policy of the game launch in progress: its own loading flag (set while the launch loads) and
 * the readiness bits reached so far.
 */
public final class LaunchPolicy {
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public volatile int readyFlags;

    /** Whether every bit of flag is reached (0 is never reached). */
    public boolean hasFlag(int flag) {
        // For example, with readyFlags 5 (binary 101), flag 1 is true but flag 3 (binary 011) is
        // false, because 5 & 3 is 1.
        return flag != 0 && (readyFlags & flag) == flag;
    }

    public void setFlag(int flag) {
        readyFlags |= flag;
    }
}

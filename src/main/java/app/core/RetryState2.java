/*
 * Mutable holder for a retry list, a retry limit that starts at 5, and two timestamps.
 */
package app.core;

import java.util.ArrayList;

public final class RetryState2 {
    public final ArrayList entries = new ArrayList();
    public int maxRetries = 5;
    public long lastTime = 0L;
    public long startTime = 0L;
}

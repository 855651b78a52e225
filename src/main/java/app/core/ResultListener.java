package app.core;

import androidx.media3.common.FlagSet;

/**
 * Called for a listener once an iteration of events has reached it, with the flags of those events.
 */
public interface ResultListener {
    void onResult(Object obj, FlagSet flags);
}

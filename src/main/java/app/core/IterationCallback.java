/*
 * Callback that receives each listener together with the event flags sent in one round.
 */
package app.core;

import androidx.media3.common.FlagSet;

/** Called for each listener once a round of queued events has been sent, with the event flags. */
public interface IterationCallback {
    void onIterationFinished(Object listener, FlagSet flags);
}

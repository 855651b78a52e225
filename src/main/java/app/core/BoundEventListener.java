package app.core;

import androidx.lifecycle.Lifecycle;

public interface BoundEventListener extends ObserverTarget {

    /**
     * Receives the model together with the event type for each event.
     */
    void onEvent(ModelProvider model, Lifecycle.Event event);

}

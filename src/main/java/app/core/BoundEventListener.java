package app.core;

public interface BoundEventListener extends ObserverTarget {

    /**
     * Receives the model together with the event type for each event.
     */
    void onEvent(ModelProvider model, EventType event);

}

package app.core;

/** Where an EventDispatcher delivers an event. */
public interface DispatchTarget {
}

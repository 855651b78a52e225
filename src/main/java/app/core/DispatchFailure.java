package app.core;

/** Why an EventDispatcher could not deliver an event (handed to tryDispatch). */
public interface DispatchFailure {
}

/*
 * Callbacks that receive the GameRuntime when a listener is attached and detached.
 */
package app.core;

public interface StateListener {
    void onAttach(GameRuntime runtime);
    void onDetach(GameRuntime runtime);
}

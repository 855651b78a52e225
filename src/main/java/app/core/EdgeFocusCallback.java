/*
 * Implemented by whoever decides where focus goes when a list cannot move further.
 */
package app.core;

/**
 * Asked when a D-pad move would leave a list at its border; direction is a View focus direction.
 * Returns true when the move was handled.
 */
public interface EdgeFocusCallback {
    boolean focusEdge(int direction);
}

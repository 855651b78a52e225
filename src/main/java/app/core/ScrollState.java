/*
 * Four scroll phases: idle, waiting to start, scrolling and waiting to end.
 */
package app.core;

public enum ScrollState {
    IDLE,
    WAIT_START,
    SCROLLING,
    WAIT_END;

    ScrollState() {}
}

/*
 * Three shutdown choices: WAIT_FOR_EXIT, SUBMIT_IF_IDLE and SUBMIT_AND_STOP.
 */
package app.core;

public enum ShutdownMode {

    WAIT_FOR_EXIT,
    SUBMIT_IF_IDLE,
    SUBMIT_AND_STOP
}

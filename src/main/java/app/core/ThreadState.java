/*
 * Lists five thread states, from CPU_ACQUIRED through TERMINATED, in declaration order.
 */
package app.core;

public enum ThreadState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED;
}

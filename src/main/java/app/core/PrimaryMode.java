/*
 * Reordering or inserting constants shifts the case numbers that SwitchMappings assigns.
 */
package app.core;

/** Two modes; SwitchMappings maps them, in order, to the switch cases 1 and 2. */
public enum PrimaryMode {
    MODE_1,
    MODE_2
}

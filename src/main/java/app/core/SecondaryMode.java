package app.core;

/** Three modes; SwitchMappings maps them, in order, to the switch cases 1 to 3. */
public enum SecondaryMode {
    MODE_1,
    MODE_2,
    MODE_3
}

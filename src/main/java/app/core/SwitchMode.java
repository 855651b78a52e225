/*
 * Constant order matters: moving a constant changes the switch cases both mappings give it.
 */
package app.core;

/**
 * Five modes; EnumMappingHolder maps them, in order, to the switch cases 1 to 5, and
 * SwitchModeWhenMappings maps the first two to the cases 1 and 2.
 */
public enum SwitchMode {
    MODE_1,
    MODE_2,
    MODE_3,
    MODE_4,
    MODE_5
}

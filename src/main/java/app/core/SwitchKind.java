/*
 * Constant order matters: moving a constant changes the switch case it maps to.
 */
package app.core;

/** Four kinds; EnumMappingHolder maps them, in order, to the switch cases 1 to 4. */
public enum SwitchKind {
    KIND_1,
    KIND_2,
    KIND_3,
    KIND_4
}

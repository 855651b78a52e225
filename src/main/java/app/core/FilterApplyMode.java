/*
 * Enum of three apply-or-stop choices, with no fields or behaviour.
 */
package app.core;

public enum FilterApplyMode { STOP, APPLY_AND_STOP, APPLY_AND_CONTINUE }

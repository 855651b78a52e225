/*
 * Defines a fixed set of five named outcomes, with no fields or methods.
 */
package app.core;

public enum FocusOutcome {
    DISPATCH,
    FOCUS_SEARCH,
    ANCESTOR,
    NO_FOCUS,
    FAILED
}

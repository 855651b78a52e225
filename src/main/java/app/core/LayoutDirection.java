/*
 * Two fill directions: START goes toward lower adapter positions, END toward higher ones.
 */
package app.core;

/** Which way a layout pass fills: towards the start of the adapter or towards its end. */
public enum LayoutDirection {
    START,
    END
}

/*
 * Three outcomes a dispatch can report: handled, duplicate or mismatch.
 */
package app.core;

public enum DispatchResult {
    HANDLED,
    DUPLICATE,
    MISMATCH
}

/*
 * Three outcomes, SUCCESS, BLOCKED or FAILED, with no attached data.
 */
package app.core;

public enum OperationResult {
    SUCCESS,
    BLOCKED,
    FAILED;
}

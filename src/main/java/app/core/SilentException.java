/*
 * Checked exception type that adds no message, cause or fields of its own.
 */
package app.core;

public final class SilentException extends Exception {
}

/*
 * Three constants with no fields or behaviour, told apart only by identity and ordinal.
 */
package app.core;

/** Why the operator SDK could not be started. */
public enum InitFailure {
    APP_NULL,
    LISTENER_NULL,
    EXCEPTION
}

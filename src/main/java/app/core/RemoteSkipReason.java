/*
 * Fixed set of three skip reasons; no value carries extra data.
 */
package app.core;

/** Why the my-games load did not ask the server. */
public enum RemoteSkipReason {
    NOT_LOGGED_IN,
    NO_DEVICE_ID,
    CACHE_FRESH
}

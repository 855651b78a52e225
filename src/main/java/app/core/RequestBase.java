package app.core;

/**
 * Root of the request types; AbstractRequest derives from it.
 */
public abstract class RequestBase {
}

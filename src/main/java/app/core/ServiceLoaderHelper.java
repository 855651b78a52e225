package app.core;

/**
 * Helper made once when BaseRegistry is first used.
 */
public final class ServiceLoaderHelper {
}

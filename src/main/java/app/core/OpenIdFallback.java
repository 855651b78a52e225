package app.core;

/**
 * Adds no members; it behaves exactly as BaseProvider.
 */
public final class OpenIdFallback extends BaseProvider {}

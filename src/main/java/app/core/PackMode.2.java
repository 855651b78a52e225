package app.core;

/**
 * Mode of a pack. Only these two values exist.
 */
public enum PackMode {
    CACHE,
    NETWORK;
}

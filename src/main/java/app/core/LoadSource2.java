/*
 * Marks whether loaded content came from the cache or the network.
 */
package app.core;

public enum LoadSource2 {
    CACHE,
    NETWORK
}

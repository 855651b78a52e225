/*
 * Two-value choice between fetching from the network and using local data.
 */
package app.core;

public enum CachePolicy {
    FETCH_NETWORK,
    USE_LOCAL
}

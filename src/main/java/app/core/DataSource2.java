/*
 * An enum with two constants, CACHE and NETWORK, in that ordinal order.
 */
package app.core;

public enum DataSource2 {

    CACHE,
    NETWORK
}

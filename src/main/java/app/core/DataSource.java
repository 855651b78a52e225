/*
 * Enum of three possible origins: EMPTY, CACHE and NETWORK.
 */
package app.core;

public enum DataSource
{
    EMPTY, 
    CACHE, 
    NETWORK;
}

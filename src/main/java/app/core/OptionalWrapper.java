/*
 * An interface with a single method, so a lambda can implement it.
 */
package app.core;

/** Maps a value to the one an Optional should carry (null for none). */
public interface OptionalWrapper {
    Object wrapOptional(Object obj);
}

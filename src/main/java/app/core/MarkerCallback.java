/*
 * Adds no members of its own; it is a named StateListener2 subtype.
 */
package app.core;

public interface MarkerCallback extends StateListener2 {
}

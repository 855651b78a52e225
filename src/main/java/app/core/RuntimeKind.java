/*
 * Holds a single constant, UNITY; no other engine is modelled here.
 */
package app.core;

/** Engine a catalog game runs on; the launcher gates on it. */
public enum RuntimeKind {
    UNITY
}

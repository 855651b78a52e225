/*
 * Starting is declared first, so its ordinal is 0 and Loading's is 1.
 */
package app.core;

/** What the game detail start button overlay is showing. */
public enum OverlayKind {
    Starting,
    Loading
}

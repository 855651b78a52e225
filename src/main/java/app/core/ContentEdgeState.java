/*
 * The constants carry no fields; the caller branches on which one it gets.
 */
package app.core;

/**
 * What a D-pad down at the lobby's content edge does: ask the tab controller to move focus into
 * the content, stay where focus is, or nothing (no lobby host).
 */
public enum ContentEdgeState {
    RequestContent,
    StayContentEdge,
    None
}

/*
 * Passes the updated node itself, so one dependent can tell several of its dependencies apart.
 */
package app.core;

/**
 * A node in the layout dependency graph that is told when one of the nodes it depends on has been updated.
 */
public interface Callback2 {
    void onUpdate(Callback2 node);
}

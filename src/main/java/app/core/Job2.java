/*
 * Declares a single action that takes no arguments and returns nothing.
 */
package app.core;

public interface Job2 {
    void execute();
}

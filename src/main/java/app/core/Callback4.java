/*
 * Declares one no-argument callback, onComplete, for signalling completion.
 */
package app.core;

public interface Callback4 {
    void onComplete();
}

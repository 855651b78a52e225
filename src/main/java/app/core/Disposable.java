/*
 * Implementations release what they registered when dispose is called.
 */
package app.core;

/**
 * A registration that can be undone once it is no longer needed.
 */
public interface Disposable {
    void dispose();
}

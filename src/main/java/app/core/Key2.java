/*
 * A key that is handed back for reuse once its lookup is done.
 */
package app.core;

/**
 * A pooled lookup key; recycle hands it back to the pool it came from.
 */
public interface Key2 {
    void recycle();
}

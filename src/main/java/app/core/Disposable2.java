/*
 * Handle that can be disposed and asked whether it already is.
 */
package app.core;

public interface Disposable2 {
    void dispose();

    boolean isDisposed();
}

/*
 * Loader exception wrapping a cause, passing the integer argument first to the parent.
 */
package app.core;

public final class WrappedException2 extends LoaderException {
    public WrappedException2(Exception cause, int i) {
        super(i, cause);
    }
}

package app.core;

public final class WrappedException extends RuntimeException {
    public static final int ERROR_CODE = 0;

    public WrappedException(Exception e) {
        // Keeps e as the cause; the message is e's toString, or null if e is null.
        super(e);
    }

    /** Wraps any throwable, so a Runnable can pass a checked failure on. */
    public WrappedException(Throwable e) {
        super(e);
    }
}

package app.core;

public final class WrappedException extends Exception {
    public static final int ERROR_CODE = 0;

    public WrappedException(Exception e) {
        // Keeps e as the cause; the message is e's toString, or null if e is null.
        super(e);
    }
}

/*
 * Stores all three values as Object, fixed at construction, so code that closes it must cast
 * closedFlag and closeAction to their types.
 */
package app.core;

/**
 * A registration that can be closed once: closedFlag (an AtomicBoolean) turns true on the first
 * close, and closeAction (a Task) undoes the registration. kind names the registration shape.
 */
public final class Subscription {
    public final Object closedFlag;
    public final int kind;
    public final Object closeAction;

    public Subscription(Object closedFlag, int kind, Object closeAction) {
        this.closedFlag = closedFlag;
        this.kind = kind;
        this.closeAction = closeAction;
    }
}

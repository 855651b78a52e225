/*
 * Single-method contract that processes an action handler against a continuation and returns an
 * object.
 */
package app.core;

public abstract interface ResultProcessor {
    public abstract Object process(ActionHandler actionHandler, Continuation continuation);
}

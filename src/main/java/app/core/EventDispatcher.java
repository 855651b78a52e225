/*
 * Sends values to a DispatchTarget, either directly with a code and flag, or as an attempt that
 * returns a boolean.
 */
package app.core;

public interface EventDispatcher {
    void dispatch(Object first, Object second, DispatchTarget target, int code, boolean flag);

    boolean tryDispatch(DispatchFailure failure, Object value, DispatchTarget target, boolean flag);
}

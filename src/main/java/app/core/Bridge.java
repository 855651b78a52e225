package app.core;

/**
 * A coroutine frame that knows the frame that called it (kotlin's CoroutineStackFrame): walking
 * asBridge() gives the chain of suspended callers, for stack traces.
 */
public interface Bridge {
    /** The calling frame, or null at the bottom of the chain. */
    Bridge asBridge();
}

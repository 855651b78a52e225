/*
 * Waiter contract for a coroutine lock: the lock resumes the waiter directly, resumes it through a
 * guarded call, or cancels it.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

/**
 * A continuation that a lock hands the lock to: the context it resumes in, a plain result push,
 * a guarded resume that returns the resume token (null when the continuation no longer waits)
 * and cancellation.
 */
public interface ResumableTask {
    CoroutineContext getSink();

    void push(Object result);

    Object resume(Object value, CancelCallback cancelCallback);

    void cancel(Object cause);
}

/*
 * Adds no state or behaviour of its own. The constructor only hands the completion continuation to
 * ContinuationImpl, which resumes it when the function finishes.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The saved state of a suspended function: each subclass keeps its locals and label, and
 * invokeSuspend re-enters the function with itself.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    public ContinuationBase(Continuation completion) {
        super(completion);
    }
}

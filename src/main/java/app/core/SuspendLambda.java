/*
 * Gives the app's suspend lambdas a local base type; the constructor passes the arity and the
 * completion continuation unchanged to the Kotlin runtime class.
 */
package app.core;

import kotlin.coroutines.Continuation;

/**
 * Base of the app's suspend lambdas: the Kotlin runtime's suspend lambda (arity plus the
 * continuation to resume when the body completes), under the name the app's classes extend.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }
}

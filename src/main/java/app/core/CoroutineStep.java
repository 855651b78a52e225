/*
 * Runs a two-argument suspend function as a restricted continuation through a small state machine.
 * The first resume calls dispatcher with delegate and this object as the continuation. The second
 * resume hands back the result, and any later resume is an error.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class CoroutineStep extends RestrictedContinuationImpl {
    public final SuspendFunction2 dispatcher;
    public final Continuation delegate;
    public int state;

    public CoroutineStep(Continuation continuation, Continuation continuation2, SuspendFunction2 suspendFunction2) {
        super(continuation);
        this.dispatcher = suspendFunction2;
        this.delegate = continuation2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // state moves 0 to 1 to 2, one step per resume, and is never reset.
        int i = this.state;
        if (i == 0) {
            // The state is advanced before the call, so a resume that comes back after suspension
            // lands in the state-1 branch.
            this.state = 1;
            Coroutines.throwOnFailure(obj);
            // If the dispatcher suspends, Kotlin returns the suspension marker here and the real
            // value comes back later as obj.
            return this.dispatcher.invoke(this.delegate, this);
        } else if (i != 1) {
            // Reached when the state is 2, meaning a resume after completion.
            Errors.error("This coroutine had already completed");
            return null;
        } else {
            this.state = 2;
            Coroutines.throwOnFailure(obj);
            return obj;
        }
    }
}

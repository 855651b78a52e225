/*
 * Suspend lambda that takes two Booleans and a continuation and returns their logical AND. Each
 * invoke builds a fresh instance for that continuation and stores the two values in its fields.
 * invokeSuspend then computes the result from those fields.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BooleanAndSuspendLambda extends SuspendLambda implements CancelCallback {
    public boolean first;
    public boolean second;

    public BooleanAndSuspendLambda(Continuation completion) {
        // Arity 3 counts the two Boolean arguments plus the continuation.
        super(3, completion);
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        Boolean prop1 = (Boolean) o1;
        Boolean prop2 = (Boolean) o2;
        Continuation prop3 = (Continuation) o3;
        BooleanAndSuspendLambda lambda = new BooleanAndSuspendLambda(prop3);
        lambda.first = prop1.booleanValue();
        lambda.second = prop2.booleanValue();
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean firstValue = this.first;
        boolean secondValue = this.second;
        Coroutines.throwOnFailure(obj);
        return Boolean.valueOf(firstValue && secondValue);
    }
}

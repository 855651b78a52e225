package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

public abstract class AbstractTwoChannelSource extends ContinuationImpl implements FunctionBase {

    public final int channelCount;

    public AbstractTwoChannelSource(Continuation continuation) {
        super(continuation);
        // Fixed at 2 for every instance, whatever the continuation.
        this.channelCount = 2;
    }

    @Override
    public final int getArity() {
        return channelCount;
    }

    @Override
    public final String toString() {
        // Without a continuation, the lambda is rendered as Kotlin renders lambdas instead of the
        // superclass text.
        return getCompletion() == null ? Reflection.renderLambdaToString(this) : super.toString();
    }
}

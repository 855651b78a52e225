/*
 * Wraps an ExecutionContext, returns it from provide(), and prints it in
 * CoroutineScope(coroutineContext=...) form.
 */
package app.core;

public final class CoroutineScopeImpl implements DataProvider {
    public final ExecutionContext context;

    public CoroutineScopeImpl(ExecutionContext context) {
        this.context = context;
    }

    @Override
    public ExecutionContext provide() {
        return context;
    }

    @Override
    public String toString() {
        return "CoroutineScope(coroutineContext=" + context + ")";
    }
}

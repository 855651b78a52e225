package app.core;

/**
 * Keyed context: plus combines, minusKey removes and get looks up one element by key.
 */
public interface ExecutionContext {
    ExecutionContext plus(ExecutionContext executionContext);

    Object fold(Object initial, BinaryOperation operation);

    ExecutionContext minusKey(ContextKey key);

    ContextElement get(ContextKey key);
}

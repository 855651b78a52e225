package app.core;

import kotlin.coroutines.CoroutineContext;

/**
 * Keyed context (kotlin.coroutines.CoroutineContext): plus combines, minusKey removes and get looks
 * up one element by key.
 */
public interface ExecutionContext extends CoroutineContext {
}

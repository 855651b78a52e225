/*
 * Adapts a Transformer into an ActionHandler, turning its result into either a suspension signal
 * or Unit.
 */
package app.core;

public final class EmitAdapter implements ActionHandler {
    public final Transformer handler;

    public EmitAdapter(Transformer handler) {
        this.handler = handler;
    }

    @Override
    public final Object handle(Object value, Continuation continuation) {
        Object outcome = handler.transform(value, (ContinuationBase) continuation);
        // A suspended outcome is passed back so the caller suspends too; any other outcome is
        // dropped and replaced by Unit.
        return outcome == CoroutineState.COROUTINE_SUSPENDED ? outcome : kotlin.Unit.INSTANCE;
    }
}

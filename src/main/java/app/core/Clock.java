/*
 * Adapts a Task so that invoke runs execute2 and returns its result.
 */
package app.core;

/** A () -> Any? block whose implementers name their body execute2. */
public interface Clock extends Task {
    Object execute2();

    @Override
    default Object invoke() {
        return execute2();
    }
}

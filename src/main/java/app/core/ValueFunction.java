/*
 * Bridges EditorWriter's invoke to apply, so an implementer writes only apply and its result
 * passes through unchanged.
 */
package app.core;

/**
 * A one-argument function written as apply; it is also an EditorWriter, whose invoke calls
 * apply.
 */
public interface ValueFunction extends EditorWriter {
    Object apply(Object value);

    @Override
    default Object invoke(Object value) {
        return apply(value);
    }
}

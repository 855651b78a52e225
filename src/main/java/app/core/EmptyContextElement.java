/*
 * Exposes one shared EmptyContextElement through the static INSTANCE field.
 */
package app.core;

public final class EmptyContextElement extends CoroutineElement {
    public static final EmptyContextElement INSTANCE = new EmptyContextElement();
}

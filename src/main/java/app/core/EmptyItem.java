/*
 * A final AbstractRegistry subclass that adds only one shared instance, EMPTY.
 */
package app.core;

public final class EmptyItem extends AbstractRegistry {
    public static final EmptyItem EMPTY = new EmptyItem();
}

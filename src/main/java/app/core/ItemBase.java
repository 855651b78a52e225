package app.core;

/**
 * Base of the parsed JSON tree nodes (arrays, objects, primitives and null).
 */
public abstract class ItemBase {
}

package app.core;

/**
 * Subtype of kotlin.Function that declares no members of its own.
 */
public interface DispatchableTarget extends kotlin.Function {
}

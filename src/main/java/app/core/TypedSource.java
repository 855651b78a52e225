package app.core;

/**
 * Declares no members beyond those of kotlin.Function.
 */
public interface TypedSource extends kotlin.Function {
}

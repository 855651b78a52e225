package app.core;

/**
 * Declares no members beyond those of Loadable.
 */
public interface TypedSource extends Loadable {
}

package app.core;

/**
 * Subtype of Loadable that declares no members of its own.
 */
public interface DispatchableTarget extends Loadable {
}

package app.core;

/**
 * Common root of the abstract bases in this package that add no state of their own (BaseSource).
 */
public abstract class BaseComponent {
}

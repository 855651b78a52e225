/*
 * Abstract hook; subclasses decide how allocation is done and may throw any Exception.
 */
package app.core;

/**
 * Makes a new instance of a class without running any of its constructors.
 */
public abstract class Allocator {
    public abstract Object allocate(Class cls) throws Exception;
}

/*
 * The field is volatile, so a write on one thread is visible to reads on others.
 */
package app.core;

/**
 * A process-wide holder of one value, shared through Singletons.instance; starts empty.
 */
public final class SingletonValue {
    public volatile Object value;
}

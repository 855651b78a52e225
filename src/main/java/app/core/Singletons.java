/*
 * Holds one static SingletonValue, created when the class initializes.
 */
package app.core;

public abstract class Singletons {
    public static final SingletonValue instance = new SingletonValue();
}

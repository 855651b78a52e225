/*
 * Abstract base class whose static initializer creates a ServiceLoaderHelper once, on first class
 * initialization; the constructor ignores its type argument.
 */
package app.core;

public abstract class BaseRegistry {

    static {
        new ServiceLoaderHelper();
    }

    public BaseRegistry(Class type) {

    }
}

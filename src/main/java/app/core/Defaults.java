/*
 * Holds the constant NONE, assigned 0 once when the class initializes.
 */
package app.core;

public abstract class Defaults extends CoroutineDispatcher {
    public static final int NONE;

    static {
        NONE = 0;
    }
}

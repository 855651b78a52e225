/*
 * Abstract subclass of CompatUtils that declares no members of its own.
 */
package app.core;

public abstract class BaseHolder2 extends CompatUtils {
}

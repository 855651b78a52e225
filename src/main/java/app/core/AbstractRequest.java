/*
 * Abstract subclass of RequestBase that declares no members of its own.
 */
package app.core;

public abstract class AbstractRequest extends RequestBase {
}

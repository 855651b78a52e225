/*
 * Abstract subtype of Coroutines that declares no members of its own.
 */
package app.core;

public abstract class CoroutineTask extends Coroutines {
}

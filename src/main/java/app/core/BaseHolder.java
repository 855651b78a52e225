/*
 * Abstract type combining HostListener and ValueHolder, adding no members.
 */
package app.core;

public abstract class BaseHolder implements HostListener, ValueHolder
{
}

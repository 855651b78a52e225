/*
 * Abstract base type that joins the HostListener and ValueHolder contracts and adds no members of
 * its own.
 */
package app.core;

public abstract class BaseProvider implements HostListener, ValueHolder {}

/*
 * Abstract subtype of BaseComponent that adds no members.
 */
package app.core;

public abstract class BaseSource extends BaseComponent {}

/*
 * Empty abstract layer; subclasses inherit the members of CollectionUtils2 unchanged.
 */
package app.core;

public abstract class CollectionUtilsBase extends CollectionUtils2 {}

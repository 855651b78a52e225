/*
 * Contract that pairs a Class with a way to wrap a bean into a ResultHolder.
 */
package app.core;

public interface ClassResolver {

    Class getType();

    ResultHolder wrap(Object bean);
}

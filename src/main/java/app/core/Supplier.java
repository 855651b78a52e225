/*
 * Single-method interface that returns an object from each get call.
 */
package app.core;

public interface Supplier {
    Object get();
}
